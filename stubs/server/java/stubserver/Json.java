// Stand-in backend for the app's tests and start command: small JSON, time and day helpers
// shared by the server's state and route handlers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.Map;

final class Json {
    private Json() {}

    /** Builds an object from key/value pairs; values are converted by {@link #of(Object)}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], of(kv[i + 1]));
        return o;
    }

    static JsonElement of(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Instant) return new JsonPrimitive(iso((Instant) v));
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(of(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), of(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    static long lng(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0L;
    }

    static int num(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsInt() : 0;
    }

    static double dbl(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsDouble() : 0.0;
    }

    static boolean bool(JsonObject o, String k) {
        return has(o, k) && o.get(k).getAsBoolean();
    }

    static Boolean boolOrNull(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsBoolean() : null;
    }

    static Instant time(JsonObject o, String k) {
        return has(o, k) ? parseTime(o.get(k).getAsString()) : null;
    }

    /** Same value as text, so "101" and 101 compare equal (studio ids are strings, requests send numbers). */
    static boolean same(JsonElement a, Object b) {
        return a != null && !a.isJsonNull() && b != null && a.getAsString().equals(String.valueOf(b));
    }

    /** A copy without the server-only fields (those whose name starts with "_"). */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---- time ----

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneId.of("UTC"));

    static String iso(Instant t) {
        return t == null ? null : ISO.format(t.truncatedTo(ChronoUnit.SECONDS));
    }

    /** Lenient: ISO instants with Z or an offset, "yyyy-MM-dd HH:mm:ss", plain dates, epoch seconds or millis. */
    static Instant parseTime(String s) {
        if (s == null || s.isEmpty()) return null;
        s = s.trim();
        try {
            if (s.matches("-?\\d{9,}")) {
                long v = Long.parseLong(s);
                return v > 100_000_000_000L ? Instant.ofEpochMilli(v) : Instant.ofEpochSecond(v);
            }
            if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(s).atStartOfDay(ZoneId.of("UTC")).toInstant();
            // A '+' of an offset that arrived unencoded in a query was decoded to a space.
            String t = s.replaceFirst(" (\\d{2}:?\\d{2})$", "+$1").replace(' ', 'T');
            if (t.endsWith("Z")) return Instant.parse(t);
            if (t.matches(".*[+-]\\d{2}:?\\d{2}$")) {
                if (t.matches(".*[+-]\\d{4}$")) t = t.substring(0, t.length() - 2) + ":" + t.substring(t.length() - 2);
                return OffsetDateTime.parse(t).toInstant();
            }
            return Instant.parse(t + "Z");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Compact day yyyyMMdd of an instant in a zone, as the app's DateFormatter.toCompactDateInt. */
    static int day(Instant t, ZoneId zone) {
        ZonedDateTime z = t.atZone(zone);
        return z.getYear() * 10000 + z.getMonthValue() * 100 + z.getDayOfMonth();
    }

    static int day(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    /** yyyyMMdd (or yyyyMM, or yyyy) back to a date, the way the app fills missing parts with 01. */
    static LocalDate date(int compact) {
        while (compact < 1000000) compact = compact * 100 + 1;
        return LocalDate.of(compact / 10000, compact / 100 % 100, compact % 100);
    }
}
