// Stand-in backend for the app's tests and start command: turns State records into the JSON shapes
// of the app's model classes (snake_case names from their @SerializedName / JsonName annotations).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Views {
    private Views() {}

    // ---------------------------------------------------------------- places

    static JsonObject country(State s, int id) {
        JsonObject c = s.table("countries").get(id);
        return c == null ? null : Json.pub(c);
    }

    static JsonObject city(State s, int id) {
        JsonObject c = s.table("cities").get(id);
        if (c == null) return null;
        JsonObject o = Json.pub(c);
        o.add("country", Json.of(country(s, Json.num(c, "country_id"))));
        return o;
    }

    static JsonObject category(State s, long id) {
        JsonObject c = s.table("categories").get(id);
        return c == null ? null : Json.pub(c);
    }

    static JsonObject mainAddress(JsonObject studio) {
        if (studio == null || !studio.has("addresses")) return null;
        for (JsonElement e : studio.getAsJsonArray("addresses")) {
            if (Json.bool(e.getAsJsonObject(), "main")) return e.getAsJsonObject().getAsJsonObject("address");
        }
        return null;
    }

    static JsonObject studio(State s, JsonObject st, JsonObject caller, boolean withCity) {
        JsonObject o = Json.pub(st);
        String id = Json.str(st, "id");
        JsonArray categories = new JsonArray();
        if (o.has("studio_categories")) for (JsonElement e : o.getAsJsonArray("studio_categories")) {
            JsonObject sc = e.getAsJsonObject();
            JsonObject cat = category(s, Json.lng(sc, "category_id"));
            if (cat != null) {
                sc.add("category", cat);
                categories.add(cat);
            }
        }
        o.add("categories", categories);
        if (o.has("studio_facilities")) for (JsonElement e : o.getAsJsonArray("studio_facilities")) {
            JsonObject sf = e.getAsJsonObject();
            JsonObject f = s.table("facilities").get(Json.lng(sf, "facility_id"));
            if (f != null) sf.add("facility", Json.pub(f));
        }
        o.addProperty("has_address", mainAddress(st) != null);
        o.add("rating", rating(s, id));
        int level = Json.num(st, "tier_level");
        JsonObject tier = s.table("tiers").get(level == 3 ? 4 : level);
        if (tier != null) o.add("tier", Json.pub(tier));
        o.addProperty("has_classes", s.table("classes").first(c -> Json.same(c.get("studio_id"), id) && !Json.bool(c, "opening")) != null);
        o.addProperty("has_openings", s.table("classes").first(c -> Json.same(c.get("studio_id"), id) && Json.bool(c, "opening")) != null);
        if (caller != null) {
            JsonObject fav = s.table("favorites").first(f -> Json.lng(f, "_user_id") == Json.lng(caller, "id") && Json.same(f.get("_studio_id"), id));
            if (fav != null) o.add("favorite", Json.obj("id", fav.get("id")));
        }
        if (withCity) o.add("city", Json.of(city(s, Json.num(st, "city_id"))));
        return o;
    }

    static JsonObject rating(State s, String studioId) {
        List<JsonObject> reviews = s.table("reviews").where(r -> Json.same(r.get("_studio_id"), studioId));
        JsonObject distribution = new JsonObject();
        int sum = 0;
        for (int i = 1; i <= 5; i++) distribution.addProperty(String.valueOf(i), 0);
        for (JsonObject r : reviews) {
            int rating = Json.num(r, "rating");
            sum += rating;
            distribution.addProperty(String.valueOf(rating), Json.num(distribution, String.valueOf(rating)) + 1);
        }
        // The app reads the average in hundredths (425 is 4.25 stars).
        return Json.obj("average", reviews.isEmpty() ? 0 : Math.round(100f * sum / reviews.size()), "total", reviews.size(),
                "distribution", distribution);
    }

    // ---------------------------------------------------------------- classes and bookings

    static JsonObject klass(State s, JsonObject c, JsonObject caller, boolean withStudio) {
        JsonObject o = Json.pub(c);
        JsonObject studio = s.table("studios").get(Json.str(c, "studio_id"));
        int available = Rules.availableSpots(s, c);
        o.addProperty("available_spots", available);
        o.add("info", Json.obj("booking_count", Json.num(c, "spots") - available));
        o.add("address", Json.of(mainAddress(studio)));
        JsonObject costs = new JsonObject();
        String[] names = {"FREE", "BASE", "BLACK", "EPIC"};
        for (int level = 0; level < names.length; level++) costs.addProperty(names[level], Rules.creditCost(s, level));
        costs.addProperty("LIGHT", Rules.creditCost(s, 1));
        o.add("booking_credit_costs", costs);
        if (caller != null) o.add("user_info", Rules.userInfo(s, caller, c));
        if (withStudio && studio != null) o.add("studio", studio(s, studio, caller, true));
        return o;
    }

    static JsonObject booking(State s, JsonObject b, JsonObject caller, boolean withClass, boolean withUser) {
        JsonObject o = Json.pub(b);
        if (withClass) {
            JsonObject c = s.table("classes").get(Json.lng(b, "class_id"));
            // The class's studio only comes when asked for (include_class_studio).
            if (c != null) o.add("class", klass(s, c, caller, false));
        }
        if (withUser) {
            JsonObject u = s.user(Json.lng(b, "user_id"));
            if (u != null) o.add("user", publicUser(u));
        }
        return o;
    }

    // ---------------------------------------------------------------- users

    /** What other members see of a user (attendees, friends, invites). */
    static JsonObject publicUser(JsonObject u) {
        return Json.obj("id", u.get("id"), "first_name", Json.str(u, "first_name"), "last_name", Json.str(u, "last_name"),
                "photo", Json.str(u, "photo"), "photo_valid", Json.boolOrNull(u, "photo_valid"), "social", Json.boolOrNull(u, "social"));
    }

    /** The signed-in user with the relations the app's getUser variants ask for. */
    static JsonObject user(State s, JsonObject u, Map<String, String> q) {
        JsonObject o = Json.pub(u);
        long id = Json.lng(u, "id");
        int today = s.today();
        o.add("city", Json.of(city(s, Json.num(u, "city_id"))));
        JsonObject locale = s.table("locales").get(Json.lng(u, "locale_id"));
        o.add("locale", locale == null ? null : Json.pub(locale));
        // While a pause covers today, the pause (tier 0) is the current admission, as in current_admissions.
        JsonObject current = Rules.admissionOn(s, id, today);
        if (current == null) current = Rules.pauseOn(s, id, today);
        o.add("current_admission", current == null ? null : admission(s, current));
        JsonObject byDay = new JsonObject();
        LocalDate d = Json.date(today);
        for (int i = 0; i <= 30; i++, d = d.plusDays(1)) {
            JsonObject a = Rules.admissionOn(s, id, Json.day(d));
            JsonObject pause = Rules.pauseOn(s, id, Json.day(d));
            if (a != null || pause != null) byDay.add(String.valueOf(Json.day(d)), admission(s, a != null ? a : pause));
        }
        o.add("current_admissions", byDay);
        JsonObject sub = Rules.subscription(s, id);
        o.add("current_subscription", sub == null ? null : subscription(s, sub));
        o.add("membership_info", membershipInfo(s, u));
        boolean allCredits = "true".equals(q.get("include_consumed_booking_credits")) || "true".equals(q.get("include_expired_booking_credits"));
        JsonArray credits = new JsonArray();
        for (JsonObject c : s.table("credits").where(c -> Json.lng(c, "_user_id") == id)) {
            if (allCredits || Rules.liveCredits(s, id).contains(c)) credits.add(credit(s, c));
        }
        o.add("booking_credits", credits);
        o.addProperty("credits_amount", Json.dbl(u, "_money_credits"));
        o.addProperty("credits_currency", Rules.currency(s, u));
        o.addProperty("currency", Rules.currency(s, u));
        JsonArray methods = new JsonArray();
        for (JsonObject m : s.table("payment_methods").where(m -> Json.lng(m, "_user_id") == id && !Json.bool(m, "deleted"))) methods.add(Json.pub(m));
        o.add("current_payment_methods", methods);
        List<JsonObject> strikes = Rules.activeStrikes(s, id);
        o.addProperty("strike_count", strikes.size());
        Instant last = strikes.stream().map(x -> Json.time(x, "_created_at")).max(Comparator.naturalOrder()).orElse(null);
        o.addProperty("days_without_strikes", last == null ? 365 : (int) ChronoUnit.DAYS.between(last, s.now()));
        o.addProperty("days_til_last_strike_forgiven", last == null ? 0
                : Math.max(0, Json.num(s.rules, "strike_days") - (int) ChronoUnit.DAYS.between(last, s.now())));
        JsonObject block = Rules.activeBlock(s, id);
        o.add("block", block == null ? null : Json.pub(block));
        if (sub != null) o.addProperty("pause_days_left", Json.num(membershipInfo(s, u), "pause_days_remaining"));
        int used = Rules.upcomingBookings(s, id).size();
        int total = Rules.simultaneousLimit(s, id);
        o.add("simultaneous_booking_limit", Json.obj("total", total, "used", used, "remaining", Math.max(0, total - used),
                "within_limit", used < total, "month", today / 100));
        if ("true".equals(q.get("include_subscription_changes"))) o.add("subscription_changes", subscriptionChanges(s, u));
        if ("true".equals(q.get("include_intercom_hmacs"))) o.addProperty("intercom_hmac_android", hmac(Json.str(s.config, "intercom_secret"), String.valueOf(id)));
        return o;
    }

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- membership and money

    static JsonObject admission(State s, JsonObject a) {
        JsonObject o = Json.pub(a);
        JsonObject payment = s.table("payments").get(Json.lng(a, "payment_id"));
        if (payment != null) o.add("payment", Json.obj("type", Json.str(payment, "type")));
        JsonObject user = s.user(Json.lng(a, "_user_id"));
        if (user != null) o.add("city", Json.of(city(s, Json.num(user, "city_id"))));
        return o;
    }

    static JsonObject payment(State s, JsonObject p) {
        JsonObject o = Json.pub(p);
        JsonObject a = s.table("admissions").get(Json.lng(p, "_admission_id"));
        if (a != null) o.add("admission", admission(s, a));
        return o;
    }

    static JsonObject subscription(State s, JsonObject sub) {
        JsonObject o = Json.pub(sub);
        o.add("city", Json.of(city(s, Json.num(sub, "city_id"))));
        return o;
    }

    static JsonObject credit(State s, JsonObject c) {
        JsonObject o = Json.pub(c);
        o.addProperty("expired", Json.num(c, "expires_at_day") < s.today());
        JsonObject user = s.user(Json.lng(c, "_user_id"));
        if (user != null) o.add("city", Json.of(city(s, Json.num(user, "city_id"))));
        return o;
    }

    /** UserMembershipInfo / NewUserMembershipInfo (the two share their names). */
    static JsonObject membershipInfo(State s, JsonObject u) {
        long id = Json.lng(u, "id");
        int today = s.today();
        JsonObject sub = Rules.subscription(s, id);
        JsonObject current = Rules.admissionOn(s, id, today);
        List<JsonObject> paid = new ArrayList<>();
        List<JsonObject> pauses = new ArrayList<>();
        for (JsonObject a : Rules.admissions(s, id)) (Json.num(a, "tier_id") > 0 ? paid : pauses).add(a);
        int lastAccess = paid.stream().mapToInt(a -> Json.num(a, "end_day")).max().orElse(0);
        int lastPayment = s.table("payments").where(p -> Json.lng(p, "_user_id") == id && "recurring".equals(Json.str(p, "type"))).stream()
                .mapToInt(p -> Json.day(Json.time(p, "created_at"), s.zone)).max().orElse(0);
        boolean cancelled = sub != null && Json.has(sub, "canceled_at");
        int year = today / 10000;
        List<JsonObject> pausesThisYear = new ArrayList<>();
        int pauseDaysUsed = 0;
        int pauseEnd = 0;
        for (JsonObject p : pauses) {
            if (Json.num(p, "start_day") / 10000 != year) continue;
            pausesThisYear.add(p);
            pauseDaysUsed += (int) ChronoUnit.DAYS.between(Json.date(Json.num(p, "start_day")), Json.date(Json.num(p, "end_day"))) + 1;
            if (Json.num(p, "end_day") >= today) pauseEnd = pauseEnd == 0 ? Json.num(p, "end_day") : Math.min(pauseEnd, Json.num(p, "end_day"));
        }
        int periods = Json.num(s.rules, "pause_periods_per_year");
        int days = Json.num(s.rules, "pause_days_per_year");
        Double nextAmount = sub == null || cancelled ? null : Rules.monthlyPrice(s, u, Json.num(sub, "tier_id"), Json.num(sub, "length"));
        int nextDay = sub == null || cancelled || lastAccess == 0 ? 0 : Json.day(Json.date(lastAccess).plusDays(1));
        return Json.obj("membership", sub != null, "membership_id", sub == null ? null : sub.get("id"),
                "active", current != null, "cancelled", cancelled,
                "eligible_for_trial", Json.bool(u, "_eligible_for_trial") && !Json.bool(u, "_trial_used") && sub == null,
                "last_access_day", lastAccess, "last_payment_day", lastPayment, "next_payment_day", nextDay,
                "next_payment_amount", nextAmount, "next_payment_original_amount", nextAmount == null ? 0.0 : nextAmount,
                "next_payment_credits_amount", 0.0, "currency", Rules.currency(s, u),
                "pause_days_total", days, "pause_days_remaining", Math.max(0, days - pauseDaysUsed),
                "total_pause_periods", periods, "remaining_pause_periods", Math.max(0, periods - pausesThisYear.size()),
                "pause_period_end", pauseEnd, "affiliate_credit_discount_amount", Json.dbl(u, "_affiliate_discount"),
                "affiliate_credit_discount_percentage", 0, "length_expires", sub == null ? 0 : Json.num(sub, "expires"),
                "max_free", 0, "total", 0, "free", 0, "ignored", 0, "reset_day", 0);
    }

    /**
     * What each tier would cost from today: the app's checkout lists these (SubscriptionChange).
     * Per tier a change without binding (length 0, flex price) and, where the city's booking
     * method has one, the commitment (commit length and price, ending on expires); for a member
     * also the change to no tier (tier 0, length 0), that is the cancellation.
     */
    static JsonArray subscriptionChanges(State s, JsonObject u) {
        JsonArray list = new JsonArray();
        JsonObject sub = Rules.subscription(s, Json.lng(u, "id"));
        LocalDate today = LocalDate.ofInstant(s.now(), s.zone);
        boolean needsId = Rules.needsNationalIdentity(s, u);
        for (JsonObject tier : s.table("tiers").all()) {
            if (Json.bool(tier, "removed")) continue;
            int tierId = Json.num(tier, "id");
            boolean enabled = sub == null || Json.num(sub, "tier_id") != tierId;
            list.add(subscriptionChange(s, u, tierId, 0, Rules.tierPrice(s, u, tierId), 0, needsId, enabled));
            JsonObject info = Rules.subscriptionInfo(s, u, tierId);
            if (Rules.offersCommitment(info)) {
                int months = Json.num(info, "commit_length");
                list.add(subscriptionChange(s, u, tierId, months, Json.dbl(info, "commit_price"),
                        Json.day(today.plusMonths(months).minusDays(1)), needsId, enabled));
            }
        }
        if (sub != null) list.add(subscriptionChange(s, u, 0, 0, 0.0, 0, false, !Json.has(sub, "canceled_at")));
        return list;
    }

    private static JsonObject subscriptionChange(State s, JsonObject u, int tierId, int length, double price, int expires,
                                                 boolean needsId, boolean enabled) {
        LocalDate today = LocalDate.ofInstant(s.now(), s.zone);
        double discount = Math.min(price, Json.dbl(u, "_affiliate_discount"));
        return Json.obj("tier_id", tierId, "start_day", Json.day(today), "end_day", Json.day(today.plusMonths(1).minusDays(1)),
                "length", length, "expires", expires, "notice_period_from", 0, "price_total", price - discount, "price_original", price,
                "tier_price", price, "original_tier_price", price, "affiliate_credit_discount_amount", discount,
                "pause_credits_amount", 0.0, "credits_amount", Json.dbl(u, "_money_credits"), "credits_currency", Rules.currency(s, u),
                "national_identity", needsId, "has_notice_period", false, "currency", Rules.currency(s, u),
                "city", city(s, Json.num(u, "city_id")), "enabled", enabled);
    }

    static JsonObject voucher(State s, JsonObject v, boolean withOwner, boolean withUser) {
        JsonObject o = Json.pub(v);
        JsonObject owner = s.user(Json.lng(v, "owner_id"));
        JsonObject user = s.user(Json.lng(v, "user_id"));
        if (withOwner && owner != null) o.add("owner", publicUser(owner));
        if (withUser && user != null) o.add("user", publicUser(user));
        return o;
    }

    static JsonObject invite(State s, JsonObject i, JsonObject caller) {
        JsonObject o = Json.pub(i);
        JsonObject owner = s.user(Json.lng(i, "_owner_id"));
        JsonObject user = s.user(Json.lng(i, "_user_id"));
        if (owner != null) o.add("owner", publicUser(owner));
        if (user != null) o.add("user", publicUser(user));
        JsonObject c = s.table("classes").get(Json.lng(i, "class_id"));
        if (c != null) o.add("class", klass(s, c, caller, true));
        return o;
    }
}
