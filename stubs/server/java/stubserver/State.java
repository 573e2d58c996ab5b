// Stand-in backend for the app's tests and start command: the server's in-memory state, seeded
// from stubserver/seed.json (dates there are relative to now), plus the hooks tests use to change it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class State {
    static final String SEED_RESOURCE = "/stubserver/seed.json";

    /** One table of records keyed by id (numbers, or strings for studios). */
    public static final class Table {
        final Map<String, JsonObject> rows = new LinkedHashMap<>();
        private long nextId = 1;

        public JsonObject get(Object id) {
            return id == null ? null : rows.get(String.valueOf(id));
        }

        public JsonObject add(JsonObject row) {
            if (!Json.has(row, "id")) row.addProperty("id", nextId);
            String id = row.get("id").getAsString();
            if (id.matches("\\d+")) nextId = Math.max(nextId, Long.parseLong(id) + 1);
            rows.put(id, row);
            return row;
        }

        public List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        public List<JsonObject> where(Predicate<JsonObject> p) {
            return rows.values().stream().filter(p).collect(Collectors.toList());
        }

        public JsonObject first(Predicate<JsonObject> p) {
            return rows.values().stream().filter(p).findFirst().orElse(null);
        }

        public boolean remove(Object id) {
            return rows.remove(String.valueOf(id)) != null;
        }
    }

    static final String[] TABLES = {"countries", "cities", "categories", "facilities", "city_categories", "tiers", "locales",
            "booking_methods", "studios", "classes", "bookings", "bookmarks", "standbys", "favorites", "reviews",
            "users", "sessions", "notifications", "notification_settings", "friends", "friend_requests", "invites",
            "vouchers", "articles", "promotions", "faq_sections", "faqs", "payments", "payment_methods",
            "subscriptions", "admissions", "credits", "strikes", "blocks"};

    private final Map<String, Table> tables = new LinkedHashMap<>();
    JsonObject config, documents, strings, rules;
    ZoneId zone;
    private Duration clockOffset = Duration.ZERO;
    /** Emails the server "sent" (password reset, receipts, confirmations), newest last. */
    final List<JsonObject> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    State(JsonObject seed) {
        load(seed);
    }

    static JsonObject readSeed() {
        try (InputStream in = State.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Started from the project folder without the data folder on the class path.
            Path file = Path.of("stubs/server/data" + SEED_RESOURCE);
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Seed data not found: " + SEED_RESOURCE, e);
        }
    }

    // ---------------------------------------------------------------- test hooks

    public synchronized Table table(String name) {
        Table t = tables.get(name);
        if (t == null) throw new IllegalArgumentException("No table " + name);
        return t;
    }

    public synchronized JsonObject user(String email) {
        return table("users").first(u -> email.equalsIgnoreCase(Json.str(u, "email")));
    }

    public synchronized long userId(String email) {
        return Json.lng(user(email), "id");
    }

    public synchronized JsonObject user(long id) {
        return table("users").get(id);
    }

    /**
     * A paid subscription of the tier for the user from now on, as a checkout makes it. It is charged
     * like one, so it fails with payment_failed unless a test marked the user's payment method as paying.
     */
    public synchronized JsonObject subscribe(long userId, int tierId) {
        return Rules.createSubscription(this, user(userId), tierId, 1, false);
    }

    /** The server's settings (config answer and defaults), e.g. the app version it requires. */
    public synchronized JsonObject config() {
        return config;
    }

    public synchronized void revokeSessions(long userId) {
        for (JsonObject s : table("sessions").where(s -> Json.lng(s, "user_id") == userId)) s.addProperty("_revoked", true);
    }

    public synchronized boolean revokeSession(String accessToken) {
        JsonObject s = table("sessions").first(x -> accessToken.equals(Json.str(x, "access_token")));
        if (s != null) s.addProperty("_revoked", true);
        return s != null;
    }

    /** The last SMS code issued to the user by user_verification/issue, or null. */
    public synchronized String smsCode(long userId) {
        return Json.str(user(userId), "_sms_code");
    }

    public synchronized List<JsonObject> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized String qrCode(String studioId) {
        return Json.str(table("studios").get(studioId), "qr_code_id");
    }

    /** Moves the server's clock (all rules read {@link #now()}). */
    public synchronized void shiftClock(Duration by) {
        clockOffset = clockOffset.plus(by);
    }

    // ---------------------------------------------------------------- shared helpers

    Instant now() {
        return Instant.now().plus(clockOffset);
    }

    int today() {
        return Json.day(now(), zone);
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    public synchronized JsonObject addPaymentMethod(JsonObject user, String type, String stripeId) {
        LocalDate expiry = LocalDate.ofInstant(now(), zone).plusYears(3);
        boolean bank = "bank".equals(type);
        return table("payment_methods").add(Json.obj("_user_id", Json.lng(user, "id"), "type", bank ? "bank" : "card",
                "name", bank ? "Bank account" : "visa", "last_digits", bank ? "1234" : "4242",
                "expiration", bank ? 0 : expiry.getYear() * 100 + expiry.getMonthValue(), "status", "ready",
                "stripe_payment_method_id", stripeId, "deleted", false));
    }

    JsonObject notify(long userId, String type, String title, String message, JsonObject meta) {
        return table("notifications").add(Json.obj("_user_id", userId, "type", type, "title", title,
                "message", message, "created_at", now(), "meta", meta == null ? new JsonObject() : meta));
    }

    void mail(String to, String subject, String body) {
        outbox.add(Json.obj("to", to, "subject", subject, "body", body, "sent_at", now()));
    }

    // ---------------------------------------------------------------- seeding

    private static final Pattern REL = Pattern.compile("^\\$(now|today|day|month)((?:[+-]\\d+[dhm]?)*)(?:@(\\d{2}:\\d{2}))?$");
    private static final Pattern STEP = Pattern.compile("([+-]\\d+)([dhm]?)");

    private void load(JsonObject seed) {
        zone = ZoneId.of(Json.str(seed, "time_zone"));
        seed = resolve(seed).getAsJsonObject();
        for (String name : TABLES) {
            Table t = new Table();
            tables.put(name, t);
            if (seed.has(name)) for (JsonElement e : seed.getAsJsonArray(name)) t.add(e.getAsJsonObject());
        }
        config = seed.getAsJsonObject("config");
        documents = seed.getAsJsonObject("documents");
        strings = seed.getAsJsonObject("strings");
        rules = seed.getAsJsonObject("rules");
        expandSchedules(seed.getAsJsonArray("class_schedules"));
        for (JsonObject st : table("studios").all()) def(st, "time_zone", zone.getId());
        for (JsonObject c : table("classes").all()) fillClass(c);
    }

    /** Replaces "$now-2h", "$today+2d@18:00" (instants), "$day+30" (yyyyMMdd) and "$month+1" (yyyyMM). */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), resolve(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL.matcher(e.getAsString());
            if (m.matches()) return relative(m.group(1), m.group(2), m.group(3));
        }
        return e;
    }

    private JsonPrimitive relative(String base, String steps, String at) {
        Instant t = now();
        LocalDate d = LocalDate.ofInstant(t, zone);
        Matcher s = STEP.matcher(steps);
        while (s.find()) {
            long n = Long.parseLong(s.group(1));
            switch (s.group(2)) {
                case "h": t = t.plus(Duration.ofHours(n)); break;
                case "m": t = t.plus(Duration.ofMinutes(n)); break;
                default:
                    if (base.equals("month")) d = d.plusMonths(n);
                    else { d = d.plusDays(n); t = t.plus(Duration.ofDays(n)); }
            }
        }
        switch (base) {
            case "now": return new JsonPrimitive(Json.iso(t));
            case "day": return new JsonPrimitive(Json.day(d));
            case "month": return new JsonPrimitive(d.getYear() * 100 + d.getMonthValue());
            default:
                LocalTime time = at == null ? LocalTime.MIDNIGHT : LocalTime.parse(at);
                return new JsonPrimitive(Json.iso(d.atTime(time).atZone(zone).toInstant()));
        }
    }

    /** Weekly schedules become classes for today and the next 13 days (ids from 1000 up). */
    private void expandSchedules(JsonArray schedules) {
        if (schedules == null) return;
        Table classes = table("classes");
        long id = Math.max(1000, classes.nextId);
        LocalDate today = LocalDate.ofInstant(now(), zone);
        for (int offset = 0; offset < 14; offset++) {
            LocalDate d = today.plusDays(offset);
            for (JsonElement e : schedules) {
                JsonObject s = e.getAsJsonObject();
                JsonArray weekdays = s.getAsJsonArray("weekdays");
                if (weekdays != null && !weekdays.contains(new JsonPrimitive(d.getDayOfWeek().getValue()))) continue;
                JsonObject c = s.deepCopy();
                c.remove("weekdays");
                c.remove("at");
                c.addProperty("id", id++);
                c.addProperty("start_time", Json.iso(d.atTime(LocalTime.parse(Json.str(s, "at"))).atZone(zone).toInstant()));
                classes.add(c);
            }
        }
    }

    /** Derived class fields, so the seed only states what matters for each class. */
    private void fillClass(JsonObject c) {
        JsonObject studio = table("studios").get(Json.str(c, "studio_id"));
        JsonObject city = studio == null ? null : table("cities").get(Json.num(studio, "city_id"));
        JsonObject country = city == null ? null : table("countries").get(Json.num(city, "country_id"));
        Instant start = Json.time(c, "start_time");
        int minutes = Json.has(c, "minutes") ? Json.num(c, "minutes") : 60;
        c.remove("minutes");
        if (!Json.has(c, "end_time")) c.addProperty("end_time", Json.iso(start.plus(Duration.ofMinutes(minutes))));
        def(c, "time_zone", studio != null && Json.has(studio, "time_zone") ? Json.str(studio, "time_zone") : zone.getId());
        def(c, "currency", country == null ? "SEK" : Json.str(country, "currency"));
        def(c, "bookable_earliest_time", Json.iso(start.minus(Duration.ofDays(14))));
        def(c, "bookable_latest_time", Json.iso(start));
        def(c, "unbookable_latest", 7200);
        def(c, "late_check_in_minutes", 15);
        def(c, "early_check_in_minutes", 60);
        def(c, "presentation_studio_id", Json.str(c, "studio_id"));
        def(c, "tier_level", studio == null ? 1 : Json.num(studio, "tier_level"));
        def(c, "price", "0");
        def(c, "spots", 20);
        def(c, "dedicated_spots", 0);
        def(c, "version", 1);
        for (String flag : new String[]{"deleted", "opening", "dedicated", "studio_exclusive", "unmanned", "auto_check_in"}) def(c, flag, false);
        if (!c.has("class_categories")) {
            JsonArray cats = new JsonArray();
            JsonArray ids = c.getAsJsonArray("category_ids");
            if (ids != null) for (int i = 0; i < ids.size(); i++) {
                cats.add(Json.obj("id", Json.lng(c, "id") * 10 + i, "category_id", ids.get(i).getAsLong(), "main", i == 0, "order", i));
            }
            c.add("class_categories", cats);
        }
        c.remove("category_ids");
    }

    private static void def(JsonObject o, String k, Object v) {
        if (!o.has(k)) o.add(k, Json.of(v));
    }
}
