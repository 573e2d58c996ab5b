// Stand-in backend for the app's tests and start command: cities and booking methods, categories,
// studios, classes (filtered as the app's query parameters say), reviews, favourites, articles,
// promotions, FAQ and the notification feed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.time.Instant;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class CatalogRoutes {
    private CatalogRoutes() {}

    static void register(StubServer s) {
        s.open("GET", "city", CatalogRoutes::cities);
        s.open("GET", "city/{id}/category", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject cc : r.state.table("city_categories").where(x -> Json.lng(x, "_city_id") == r.pLong("id") && !Json.bool(x, "deleted"))) {
                JsonObject o = Json.pub(cc);
                o.add("category", Views.category(r.state, Json.lng(cc, "category_id")));
                list.add(o);
            }
            return StubServer.envelope("city_categories", list);
        });
        s.open("GET", "category", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : r.state.table("categories").all()) list.add(Json.pub(c));
            return StubServer.envelope("categories", list);
        });
        s.open("GET", "studio", CatalogRoutes::studios);
        s.open("GET", "studio/{id}", r -> {
            // The app also looks a studio up by its QR code through this path.
            JsonObject st = r.state.table("studios").get(r.p("id"));
            if (st == null) st = r.state.table("studios").first(x -> r.p("id").equals(Json.str(x, "qr_code_id")));
            if (st == null || Json.bool(st, "deleted") || ("false".equals(r.q("hidden")) && "hidden".equals(Json.str(st, "status")))) {
                throw new Fail(404, "not_found", "No such studio");
            }
            return StubServer.envelope("studio", Views.studio(r.state, st, r.caller, true));
        });
        s.open("GET", "class", CatalogRoutes::classes);
        s.open("GET", "class/{id}", r -> {
            JsonObject c = r.state.table("classes").get(r.pLong("id"));
            if (c == null) throw new Fail(404, "not_found", "No such class");
            return StubServer.envelope("class", Views.klass(r.state, c, r.caller, "true".equals(r.q("include_studio"))));
        });
        s.open("GET", "review", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> reviews = r.state.table("reviews").where(x -> (r.q("studio_id") == null || Json.same(x.get("_studio_id"), r.q("studio_id")))
                    && !Json.bool(x, "_hidden") && (!r.flag("comment") || Json.has(x, "comment") && !Json.str(x, "comment").isEmpty()));
            reviews.sort(Comparator.comparingLong((JsonObject x) -> Json.lng(x, "id")).reversed());
            int limit = r.q("limit") == null ? 50 : Integer.parseInt(r.q("limit"));
            for (JsonObject x : reviews.subList(0, Math.min(limit, reviews.size()))) {
                JsonObject o = Json.pub(x);
                JsonObject b = r.state.table("bookings").get(Json.lng(x, "_booking_id"));
                // Anonymous reviews (public false) do not show who wrote them.
                if (b != null) o.add("booking", Views.booking(r.state, b, r.caller, true, Json.bool(x, "public")));
                list.add(o);
            }
            return StubServer.envelope("reviews", list);
        });
        s.on("POST", "favorite", r -> {
            String studioId = Json.str(r.body, "studio_id");
            if (r.state.table("studios").get(studioId) == null) throw new Fail(404, "not_found", "No such studio");
            JsonObject fav = r.state.table("favorites").first(f -> Json.lng(f, "_user_id") == r.myId() && Json.same(f.get("_studio_id"), studioId));
            if (fav == null) fav = r.state.table("favorites").add(Json.obj("_user_id", r.myId(), "_studio_id", studioId));
            return StubServer.envelope("favorite", Json.obj("id", fav.get("id")));
        });
        s.on("DELETE", "favorite/{id}", r -> {
            JsonObject fav = r.state.table("favorites").get(r.pLong("id"));
            if (fav == null || Json.lng(fav, "_user_id") != r.myId()) throw new Fail(404, "not_found", "No such favourite");
            r.state.table("favorites").remove(r.pLong("id"));
            return Reply.noContent();
        });
        s.open("GET", "article", r -> {
            Set<String> cities = ids(r.q("city_ids"));
            Instant now = r.state.now();
            List<JsonObject> articles = r.state.table("articles").where(a -> !Json.bool(a, "deleted")
                    && (cities == null || cities.contains(Json.str(a, "_city_id")))
                    && (!r.flag("published") || !Json.time(a, "published_at").isAfter(now))
                    && (!Json.has(a, "end_date") || Json.time(a, "end_date").isAfter(now)));
            articles.sort(Comparator.comparing((JsonObject a) -> Json.time(a, "published_at")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject a : articles.subList(0, Math.min(25, articles.size()))) {
                JsonObject o = Json.pub(a);
                JsonObject st = r.state.table("studios").get(Json.str(a, "studio_id"));
                if (st != null) o.add("studio", Json.obj("id", st.get("id"), "photo", Json.str(st, "photo")));
                JsonObject c = r.state.table("classes").get(Json.lng(a, "class_id"));
                if (c != null) {
                    JsonObject cs = r.state.table("studios").get(Json.str(c, "studio_id"));
                    o.add("class", Json.obj("id", c.get("id"), "photo", Json.str(c, "photo"),
                            "studio", cs == null ? null : Json.obj("id", cs.get("id"), "photo", Json.str(cs, "photo"))));
                }
                list.add(o);
            }
            return StubServer.envelope("articles", list);
        });
        s.open("GET", "promotion", r -> {
            Set<String> cities = ids(r.q("city_ids"));
            Instant now = r.state.now();
            JsonArray list = new JsonArray();
            for (JsonObject p : r.state.table("promotions").all()) {
                if (Json.bool(p, "deleted") || (cities != null && !cities.contains(Json.str(p, "city_id")))) continue;
                if (Json.has(p, "expires_at") && !Json.time(p, "expires_at").isAfter(now)) continue;
                JsonObject o = Json.pub(p);
                JsonObject st = r.state.table("studios").get(Json.str(p, "_studio_id"));
                if (st != null) o.add("studio", Views.studio(r.state, st, r.caller, true));
                JsonObject c = r.state.table("classes").get(Json.lng(p, "_class_id"));
                if (c != null) o.add("class", Views.klass(r.state, c, r.caller, false));
                list.add(o);
            }
            return StubServer.envelope("promotions", list);
        });
        s.open("GET", "faq", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : r.state.table("faqs").all()) list.add(Json.pub(f));
            return StubServer.envelope("faqs", list);
        });
        s.open("GET", "faq/section", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : r.state.table("faq_sections").all()) list.add(Json.pub(f));
            return StubServer.envelope("sections", list);
        });
        s.on("GET", "notification", r -> {
            long userId = r.own(r.q("user_id") == null ? r.myId() : r.qLong("user_id")).get("id").getAsLong();
            List<JsonObject> items = r.state.table("notifications").where(n -> Json.lng(n, "_user_id") == userId);
            items.sort(Comparator.comparing((JsonObject n) -> Json.time(n, "created_at")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject n : items) list.add(Json.pub(n));
            return StubServer.envelope("notifications", list);
        });
    }

    /** Comma-separated ids, or null when the parameter is absent. */
    static Set<String> ids(String csv) {
        return csv == null ? null : Arrays.stream(csv.split(",")).map(String::trim).collect(Collectors.toSet());
    }

    private static Object cities(Req r) {
        State s = r.state;
        boolean methods = r.flag("include_booking_methods");
        JsonArray list = new JsonArray();
        for (JsonObject c : s.table("cities").all()) {
            if (r.q("code") != null && !r.q("code").equalsIgnoreCase(Json.str(c, "code"))) continue;
            JsonObject o = Views.city(s, Json.num(c, "id"));
            if (methods) {
                JsonArray bm = new JsonArray();
                for (JsonObject m : s.table("booking_methods").where(m -> Json.num(m, "_city_id") == Json.num(c, "id") && !Json.bool(m, "deleted"))) {
                    bm.add(Json.pub(m));
                }
                o.add("booking_methods", bm);
                o.add("credit_price", c.get("_credit_price"));
            }
            list.add(o);
        }
        // getCityBookingMethods reads a plain {"cities": [...]}; getCities reads the envelope.
        return methods ? Json.obj("cities", list) : StubServer.envelope("cities", list);
    }

    private static Object studios(Req r) {
        State s = r.state;
        Set<String> statuses = ids(r.q("status"));
        JsonArray list = new JsonArray();
        for (JsonObject st : s.table("studios").all()) {
            if (Json.bool(st, "deleted")) continue;
            if (statuses != null && !statuses.contains(Json.str(st, "status"))) continue;
            if (r.q("country_code") != null) {
                JsonObject city = s.table("cities").get(Json.num(st, "city_id"));
                JsonObject country = city == null ? null : s.table("countries").get(Json.num(city, "country_id"));
                if (country == null || !r.q("country_code").equalsIgnoreCase(Json.str(country, "code"))) continue;
            }
            if (r.q("city_id") != null && !Json.same(st.get("city_id"), r.q("city_id"))) continue;
            list.add(Views.studio(s, st, r.caller, r.flag("include_city")));
        }
        return StubServer.envelope("studios", list);
    }

    private static Object classes(Req r) {
        State s = r.state;
        Instant after = Json.parseTime(r.q("start_time_after"));
        Instant before = Json.parseTime(r.q("start_time_before"));
        Instant earliestBefore = Json.parseTime(r.q("bookable_earliest_before"));
        Set<String> studioStatus = ids(r.q("studio_status"));
        JsonArray list = new JsonArray();
        for (JsonObject c : s.table("classes").all()) {
            if (Json.bool(c, "deleted") && !r.flag("deleted")) continue;
            JsonObject st = s.table("studios").get(Json.str(c, "studio_id"));
            if (st == null) continue;
            if (r.q("studio_city_id") != null && !Json.same(st.get("city_id"), r.q("studio_city_id"))) continue;
            if (studioStatus != null && !studioStatus.contains(Json.str(st, "status"))) continue;
            if (r.q("studio_id") != null && !Json.same(c.get("studio_id"), r.q("studio_id"))) continue;
            if (r.q("presentation_studio_id") != null && !Json.same(c.get("presentation_studio_id"), r.q("presentation_studio_id"))) continue;
            if (r.q("opening") != null && Json.bool(c, "opening") != r.flag("opening")) continue;
            if (r.q("dedicated") != null && Json.bool(c, "dedicated") != r.flag("dedicated")) continue;
            if (r.flag("exclude_studio_exclusive") && Json.bool(c, "studio_exclusive")) continue;
            Instant start = Json.time(c, "start_time");
            if (after != null && start.isBefore(after)) continue;
            if (before != null && !start.isBefore(before)) continue;
            if (earliestBefore != null && !Json.time(c, "bookable_earliest_time").isBefore(earliestBefore)) continue;
            if (r.q("category_id") != null && !hasCategory(c, r.q("category_id"))) continue;
            list.add(Views.klass(s, c, r.caller, r.flag("include_studio")));
        }
        return StubServer.envelope("classes", list);
    }

    private static boolean hasCategory(JsonObject c, String categoryId) {
        for (JsonElement e : c.getAsJsonArray("class_categories")) {
            if (Json.same(e.getAsJsonObject().get("category_id"), categoryId)) return true;
        }
        return false;
    }
}
