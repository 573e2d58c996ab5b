// Stand-in backend for the app's tests and start command: bookings (seats counted, the app's refusal
// codes), cancellations, comments, limits, wait lists, bookmarks, reviews and check-ins by a
// studio's QR code (online and offline).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

final class BookingRoutes {
    private BookingRoutes() {}

    static void register(StubServer s) {
        s.on("GET", "booking/aggregate", r -> {
            long userId = Json.lng(r.own(r.qLong("user_id")), "id");
            Map<Integer, Integer> perDay = new TreeMap<>();
            for (JsonObject b : r.state.table("bookings").where(b -> Json.lng(b, "user_id") == userId && !Json.bool(b, "deleted") && !Json.bool(b, "no_show"))) {
                JsonObject c = r.state.table("classes").get(Json.lng(b, "class_id"));
                if (c != null && Json.time(c, "start_time").isBefore(r.state.now())) perDay.merge(Rules.classDay(r.state, c), 1, Integer::sum);
            }
            JsonArray list = new JsonArray();
            perDay.forEach((day, count) -> list.add(Json.obj("day", day, "count", count)));
            return StubServer.envelope("booking_aggregates", list);
        });
        s.on("GET", "booking/user_limit", BookingRoutes::userLimit);
        s.on("POST", "booking/checkinable", BookingRoutes::checkIn);
        s.on("POST", "booking/offline/check_in", BookingRoutes::offlineCheckIn);
        s.on("POST", "booking/offline/done", r -> {
            r.me().addProperty("_offline_synced_at", Json.iso(r.state.now()));
            return Reply.noContent();
        });
        s.on("GET", "booking", BookingRoutes::list);
        s.on("POST", "booking", BookingRoutes::book);
        s.on("DELETE", "booking/{id}", BookingRoutes::cancel);
        s.on("PUT", "booking/{id}", r -> {
            JsonObject b = mine(r, r.state.table("bookings").get(r.pLong("id")));
            b.add("comment", r.body.get("comment"));
            return StubServer.envelope("booking", Views.booking(r.state, b, r.caller, true, false));
        });

        s.on("GET", "bookmark", r -> StubServer.envelope("bookmarks", classRows(r, "bookmarks")));
        s.on("POST", "bookmark", r -> {
            JsonObject c = liveClass(r.state, Json.lng(r.body, "class_id"));
            if (r.state.table("bookmarks").first(x -> Json.lng(x, "_user_id") == r.myId() && Json.lng(x, "class_id") == Json.lng(c, "id") && !Json.bool(x, "deleted")) != null) {
                throw new Fail(409, "conflict", "The class is already saved");
            }
            JsonObject bm = r.state.table("bookmarks").add(Json.obj("_user_id", r.myId(), "class_id", c.get("id"), "bookmark", true, "deleted", false));
            return StubServer.envelope("bookmark", withClass(r, bm));
        });
        s.on("DELETE", "bookmark/{id}", r -> {
            mineRow(r, r.state.table("bookmarks").get(r.pLong("id"))).addProperty("deleted", true);
            return Reply.noContent();
        });

        s.on("GET", "standby", r -> StubServer.envelope("standbys", classRows(r, "standbys")));
        s.on("POST", "standby", r -> {
            JsonObject c = liveClass(r.state, Json.lng(r.body, "class_id"));
            long classId = Json.lng(c, "id");
            Rules.requireNotBlocked(r.state, r.myId());
            if (Rules.bookingOf(r.state, r.myId(), classId) != null) throw new Fail(409, "already_booked", "You already booked this class");
            if (Rules.availableSpots(r.state, c) > 0) throw new Fail(409, "conflict", "The class has free spots: book it instead");
            JsonObject info = Rules.userInfo(r.state, r.me(), c);
            if (!Json.bool(info, "membership_access") && Json.num(c, "tier_level") > 0) {
                throw new Fail(403, "insufficient_user_admission_tier", "Your membership does not cover this class");
            }
            if (r.state.table("standbys").first(x -> Json.lng(x, "_user_id") == r.myId() && Json.lng(x, "class_id") == classId && !Json.bool(x, "deleted")) != null) {
                throw new Fail(409, "conflict", "You are already on the wait list");
            }
            JsonObject sb = r.state.table("standbys").add(Json.obj("_user_id", r.myId(), "class_id", classId, "deleted", false, "_created_at", r.state.now()));
            return StubServer.envelope("standby", withClass(r, sb));
        });
        s.on("DELETE", "standby/{id}", r -> {
            mineRow(r, r.state.table("standbys").get(r.pLong("id"))).addProperty("deleted", true);
            return Reply.noContent();
        });

        s.on("POST", "review", r -> {
            JsonObject b = mine(r, r.state.table("bookings").get(Json.lng(r.body, "booking_id")));
            if (Json.lng(b, "review_id") != 0) throw new Fail(409, "conflict", "This visit is already rated");
            int rating = Json.num(r.body, "rating");
            if (rating < 1 || rating > 5) throw new Fail(400, "bad_request", "Rating must be 1 to 5");
            JsonObject review = r.state.table("reviews").add(Json.obj("_booking_id", b.get("id"), "_studio_id", b.get("studio_id"),
                    "_user_id", r.myId(), "rating", rating, "comment", Json.str(r.body, "comment"),
                    "public", Json.bool(r.body, "public"), "created_at", r.state.now()));
            b.addProperty("review_id", Json.lng(review, "id"));
            JsonObject o = Json.pub(review);
            o.add("booking", Views.booking(r.state, b, r.caller, true, false));
            return StubServer.envelope("review", o);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject mine(Req r, JsonObject booking) {
        if (booking == null || Json.lng(booking, "user_id") != r.myId() || Json.bool(booking, "deleted")) {
            throw new Fail(404, "not_found", "No such booking");
        }
        return booking;
    }

    private static JsonObject mineRow(Req r, JsonObject row) {
        if (row == null || Json.lng(row, "_user_id") != r.myId() || Json.bool(row, "deleted")) throw new Fail(404, "not_found", "Not found");
        return row;
    }

    private static JsonObject liveClass(State s, long classId) {
        JsonObject c = s.table("classes").get(classId);
        if (c == null || Json.bool(c, "deleted")) throw new Fail(404, "not_found", "No such class");
        return c;
    }

    private static JsonObject withClass(Req r, JsonObject row) {
        JsonObject o = Json.pub(row);
        JsonObject c = r.state.table("classes").get(Json.lng(row, "class_id"));
        if (c != null) o.add("class", Views.klass(r.state, c, r.caller, false));
        return o;
    }

    /** The user's bookmarks or standbys for classes starting after class_start_time_after. */
    private static JsonArray classRows(Req r, String table) {
        long userId = Json.lng(r.own(r.qLong("user_id")), "id");
        Instant after = Json.parseTime(r.q("class_start_time_after"));
        JsonArray list = new JsonArray();
        for (JsonObject row : r.state.table(table).where(x -> Json.lng(x, "_user_id") == userId && !Json.bool(x, "deleted"))) {
            JsonObject c = r.state.table("classes").get(Json.lng(row, "class_id"));
            if (c == null || (after != null && Json.time(c, "start_time").isBefore(after))) continue;
            list.add(withClass(r, row));
        }
        return list;
    }

    // ---------------------------------------------------------------- lists

    private static Object list(Req r) {
        State s = r.state;
        Instant after = Json.parseTime(r.q("class_start_time_after"));
        Predicate<JsonObject> startsAfter = b -> {
            JsonObject c = s.table("classes").get(Json.lng(b, "class_id"));
            return c != null && (after == null || !Json.time(c, "start_time").isBefore(after));
        };
        List<JsonObject> found;
        boolean withUser = r.flag("include_user");
        if (r.q("class_id") != null) {
            long classId = r.qLong("class_id");
            found = s.table("bookings").where(b -> Json.lng(b, "class_id") == classId && !Json.bool(b, "deleted"));
        } else if (r.flag("friends")) {
            long userId = Json.lng(r.own(r.qLong("user_id")), "id");
            List<Long> friends = new ArrayList<>();
            for (JsonObject f : s.table("friends").where(f -> Json.lng(f, "_owner_id") == userId)) friends.add(Json.lng(f, "friend_user_id"));
            found = s.table("bookings").where(b -> friends.contains(Json.lng(b, "user_id")) && !Json.bool(b, "deleted") && startsAfter.test(b)
                    && !Json.bool(s.table("classes").get(Json.lng(b, "class_id")), "dedicated"));
        } else if (r.flag("reviewable")) {
            long userId = Json.lng(r.own(r.qLong("user_id")), "id");
            Instant since = s.now().minus(Duration.ofDays(Json.num(s.rules, "review_days")));
            found = s.table("bookings").where(b -> {
                if (Json.lng(b, "user_id") != userId || Json.bool(b, "deleted") || Json.lng(b, "review_id") != 0 || !Json.bool(b, "checked_in")) return false;
                JsonObject c = s.table("classes").get(Json.lng(b, "class_id"));
                return c != null && !Json.bool(c, "opening") && Json.time(c, "end_time").isBefore(s.now()) && Json.time(c, "end_time").isAfter(since);
            });
        } else {
            long userId = Json.lng(r.own(r.qLong("user_id")), "id");
            found = s.table("bookings").where(b -> Json.lng(b, "user_id") == userId && !Json.bool(b, "deleted") && startsAfter.test(b));
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : found) {
            JsonObject o = Views.booking(s, b, r.caller, r.flag("include_class") || r.q("class_id") == null, withUser);
            if (!r.flag("include_message")) o.remove("message");
            JsonObject studio = s.table("studios").get(Json.str(b, "studio_id"));
            if (r.flag("include_class_studio") && o.has("class") && studio != null) {
                o.getAsJsonObject("class").add("studio", Views.studio(s, studio, r.caller, true));
            }
            list.add(o);
        }
        return StubServer.envelope("bookings", list);
    }

    private static Object userLimit(Req r) {
        State s = r.state;
        long userId = Json.lng(r.own(r.qLong("user_id")), "id");
        JsonObject studio = s.table("studios").get(r.q("studio_id"));
        if (studio == null) throw new Fail(404, "not_found", "No such studio");
        int month = r.q("month") == null ? s.today() / 100 : Integer.parseInt(r.q("month"));
        if (month > 999999) month /= 100;
        int total = Rules.studioLimit(s, studio);
        int used = Rules.studioMonthUse(s, userId, Json.str(studio, "id"), month);
        LocalDate resets = Json.date(month).plusMonths(1);
        // A trial admission is limited by its simultaneous bookings (total_trial) instead.
        JsonObject admission = Rules.admissionOn(s, userId, s.today());
        boolean trial = admission != null && "TRIAL".equals(Json.str(admission, "type"));
        return StubServer.envelope("limit", Json.obj("total", total, "used", used, "remaining", Math.max(0, total - used),
                "within_limit", used < total, "month", month, "note", Json.str(studio, "_limit_note"),
                "resets_at", resets.atStartOfDay(s.zone).toInstant(), "total_trial", trial ? Json.num(s.rules, "trial_simultaneous_bookings") : null));
    }

    // ---------------------------------------------------------------- booking and cancelling

    private static Object book(Req r) {
        State s = r.state;
        JsonObject me = r.me();
        long userId = r.myId();
        JsonObject c = liveClass(s, Json.lng(r.body, "class_id"));
        long classId = Json.lng(c, "id");
        Instant now = s.now();
        Rules.requireNotBlocked(s, userId);
        Rules.requireConfirmedPhone(me);
        if (Rules.bookingOf(s, userId, classId) != null) throw new Fail(409, "already_booked", "You already booked this class");
        if (now.isAfter(Json.time(c, "bookable_latest_time"))) throw new Fail(409, "too_late", "Booking has closed for this class");
        if (now.isBefore(Json.time(c, "bookable_earliest_time"))) throw new Fail(409, "too_early", "Booking has not opened yet");
        if (Rules.availableSpots(s, c) == 0) throw new Fail(409, "class_full", "The class is full");
        // How the class is paid for; refusals come before any credit, voucher or payment is taken.
        int classLevel = Json.num(c, "tier_level");
        int level = Rules.userLevel(s, userId, Rules.classDay(s, c));
        double price = Rules.dropInPrice(c);
        boolean covered = classLevel == 0 || (level >= classLevel && !Rules.membershipLimitReached(s, userId, c));
        boolean credits = !covered && Json.bool(r.body, "pay_with_booking_credits");
        int cost = Rules.creditCost(s, classLevel);
        JsonObject voucher = covered || credits || level >= classLevel ? null : Rules.usableVoucher(s, userId, classLevel);
        boolean pay = !covered && !credits && voucher == null && (Json.bool(r.body, "pay") || Json.bool(r.body, "pay_booking_limit"));
        if (credits && Rules.creditsLeft(s, userId) < cost) throw new Fail(402, "insufficient_admission", "Not enough booking credits");
        if (!covered && !credits && voucher == null && !pay) {
            if (level >= classLevel) {
                throw new Fail(409, "membership_limit", "You reached this month's bookings at the studio").meta("price", price).meta("class_id", classId);
            }
            if (level > 0) throw new Fail(403, "insufficient_user_admission_tier", "Your membership does not cover this class");
            throw new Fail(402, "requires_payment", "This class needs a membership or a payment").meta("price", price).meta("class_id", classId);
        }
        if (!Json.bool(c, "opening")) {
            List<JsonObject> upcoming = Rules.upcomingBookings(s, userId);
            if (upcoming.size() >= Rules.simultaneousLimit(s, userId)) throw new Fail(409, "too_many", "You have too many bookings at once");
            Instant start = Json.time(c, "start_time");
            Instant end = Json.time(c, "end_time");
            for (JsonObject b : upcoming) {
                JsonObject other = s.table("classes").get(Json.lng(b, "class_id"));
                if (Json.time(other, "start_time").isBefore(end) && start.isBefore(Json.time(other, "end_time"))) {
                    throw new Fail(409, "overlapping", "You have another class at that time");
                }
            }
        }
        JsonObject booking = Json.obj("class_id", classId, "user_id", userId, "studio_id", Json.str(c, "studio_id"), "created_at", now,
                "drop_in", Json.bool(r.body, "drop_in"), "checked_in", false, "no_show", false, "deleted", false, "review_id", 0);
        if (pay) {
            booking.add("payment_id", Rules.charge(s, me, "booking", price).get("id"));
        } else if (credits) {
            Rules.useCredits(s, userId, cost);
            booking.addProperty("booking_credits", cost);
        } else if (voucher != null) {
            voucher.addProperty("_used_at", Json.iso(now));
            booking.add("booking_voucher_id", voucher.get("id"));
        }
        s.table("bookings").add(booking);
        JsonObject result = Json.obj("booking", null, "user", null);
        for (JsonObject bm : s.table("bookmarks").where(x -> Json.lng(x, "_user_id") == userId && Json.lng(x, "class_id") == classId && !Json.bool(x, "deleted"))) {
            bm.addProperty("deleted", true);
            result.add("deleted_bookmark", Json.pub(bm));
        }
        for (JsonObject sb : s.table("standbys").where(x -> Json.lng(x, "_user_id") == userId && Json.lng(x, "class_id") == classId && !Json.bool(x, "deleted"))) {
            sb.addProperty("deleted", true);
            result.add("updated_standby", Json.pub(sb));
        }
        JsonObject user = Views.user(s, me, Map.of());
        JsonObject out = Views.booking(s, booking, me, true, false);
        out.add("user", user);
        result.add("booking", out);
        result.add("user", user);
        return result;
    }

    private static Object cancel(Req r) {
        State s = r.state;
        JsonObject b = mine(r, s.table("bookings").get(r.pLong("id")));
        JsonObject c = s.table("classes").get(Json.lng(b, "class_id"));
        Instant now = s.now();
        Instant start = Json.time(c, "start_time");
        if (!now.isBefore(start) && !Json.bool(c, "deleted")) throw new Fail(409, "too_late_no_show", "The class has started");
        boolean late = !Json.bool(c, "deleted") && now.isAfter(start.minusSeconds(Json.lng(c, "unbookable_latest")));
        if (late && !Json.bool(r.body, "late")) throw new Fail(409, "too_late", "The free cancellation time has passed");
        b.addProperty("deleted", true);
        b.addProperty("_deleted_at", Json.iso(now));
        long userId = r.myId();
        if (late) {
            Rules.addStrike(s, userId, "LATE_CANCEL", Json.lng(b, "id"));
        } else {
            if (Json.has(b, "booking_credits")) Rules.refundCredits(s, userId, Json.num(b, "booking_credits"));
            JsonObject voucher = s.table("vouchers").get(Json.lng(b, "booking_voucher_id"));
            if (voucher != null) voucher.remove("_used_at");
            JsonObject payment = s.table("payments").get(Json.lng(b, "payment_id"));
            if (payment != null && !Json.bool(c, "disable_booking_refund")) payment.addProperty("status", "refunded");
        }
        JsonObject next = s.table("standbys").where(x -> Json.lng(x, "class_id") == Json.lng(c, "id") && !Json.bool(x, "deleted")).stream()
                .min(Comparator.comparingLong(x -> Json.lng(x, "id"))).orElse(null);
        if (next != null) {
            s.notify(Json.lng(next, "_user_id"), "STANDBY_AVAILABLE", "A spot opened up",
                    "A spot is free in " + Json.str(c, "title") + ". Book it before someone else does.",
                    Json.obj("class_id", String.valueOf(Json.lng(c, "id")), "studio_id", Json.str(c, "studio_id")));
        }
        JsonObject user = Views.user(s, r.me(), Map.of());
        JsonObject out = Views.booking(s, b, r.me(), true, false);
        out.add("user", user);
        return Json.obj("booking", out, "user", user);
    }

    // ---------------------------------------------------------------- check-in

    /**
     * Checks the caller in at the studio whose QR code was scanned: their bookings whose class is
     * open for check-in now, else the studio's opening hours when their membership covers them
     * (or credits pay), else the openings they could pay for. How far the phone is from the studio
     * is the app's own rule.
     */
    private static Object checkIn(Req r) {
        State s = r.state;
        JsonObject me = r.me();
        String qr = Json.str(r.body, "qr_code_id");
        JsonObject studio = qr == null ? null : s.table("studios").first(x -> qr.equals(Json.str(x, "qr_code_id")));
        if (studio == null && Json.has(r.body, "studio_id")) studio = s.table("studios").get(Json.str(r.body, "studio_id"));
        if (studio == null) throw new Fail(404, "not_found", "Unknown studio code");
        Rules.requireNotBlocked(s, r.myId());
        Rules.requireConfirmedPhone(me);
        JsonObject result = doCheckIn(r, studio, s.now(), true);
        JsonArray bookings = result.getAsJsonArray("bookings");
        if (bookings.size() > 0) result.add("integration_door_data", doorData(r, studio, bookings));
        return result;
    }

    private static JsonObject doCheckIn(Req r, JsonObject studio, Instant at, boolean online) {
        State s = r.state;
        long userId = r.myId();
        String studioId = Json.str(studio, "id");
        List<JsonObject> open = s.table("bookings").where(b -> {
            if (Json.lng(b, "user_id") != userId || Json.bool(b, "deleted") || !Json.same(b.get("studio_id"), studioId)) return false;
            JsonObject c = s.table("classes").get(Json.lng(b, "class_id"));
            return c != null && !Json.bool(c, "deleted") && checkInWindow(c, at);
        });
        JsonArray out = new JsonArray();
        if (!open.isEmpty()) {
            boolean fresh = false;
            for (JsonObject b : open) {
                if (Json.bool(b, "checked_in")) continue;
                fresh = true;
                JsonObject c = s.table("classes").get(Json.lng(b, "class_id"));
                b.addProperty("checked_in", true);
                b.addProperty("checkin_time", Json.iso(at));
                if (!Json.bool(c, "opening") && at.isAfter(Json.time(c, "start_time").plus(Duration.ofMinutes(Json.num(c, "late_check_in_minutes"))))) {
                    Rules.addStrike(s, userId, "LATE_CHECK_IN", Json.lng(b, "id"));
                }
            }
            if (!fresh && online) throw new Fail(409, "too_soon_for_next_check_in", "You are already checked in");
            for (JsonObject b : open) out.add(Views.booking(s, b, r.caller, true, false));
            return Json.obj("bookings", out, "payable_openings", new JsonArray());
        }
        JsonArray payable = new JsonArray();
        for (JsonObject c : s.table("classes").where(c -> Json.same(c.get("studio_id"), studioId) && Json.bool(c, "opening") && !Json.bool(c, "deleted")
                && !Json.time(c, "start_time").isAfter(at) && Json.time(c, "end_time").isAfter(at))) {
            JsonObject info = Rules.userInfo(s, r.me(), c);
            JsonObject booking = Json.obj("class_id", c.get("id"), "user_id", userId, "studio_id", studioId, "created_at", at,
                    "drop_in", false, "checked_in", true, "checkin_time", at, "no_show", false, "deleted", false, "review_id", 0);
            if (Json.bool(info, "membership_access") && !Json.bool(info, "booking_limit_reached")) {
                s.table("bookings").add(booking);
            } else if (Json.bool(info, "booking_limit_reached") && Rules.creditsLeft(s, userId) >= Json.num(info, "booking_credits")) {
                Rules.useCredits(s, userId, Json.num(info, "booking_credits"));
                booking.addProperty("booking_credits", Json.num(info, "booking_credits"));
                s.table("bookings").add(booking);
            } else {
                payable.add(Views.klass(s, c, r.caller, false));
                continue;
            }
            out.add(Views.booking(s, booking, r.caller, true, false));
        }
        if (out.size() == 0 && payable.size() == 0 && online) throw new Fail(404, "not_found", "No booking to check in to at this studio");
        return Json.obj("bookings", out, "payable_openings", payable);
    }

    /** From early_check_in_minutes before the start until the class ends. */
    private static boolean checkInWindow(JsonObject c, Instant at) {
        Instant start = Json.time(c, "start_time");
        return !at.isBefore(start.minus(Duration.ofMinutes(Json.num(c, "early_check_in_minutes")))) && at.isBefore(Json.time(c, "end_time"));
    }

    private static JsonObject doorData(Req r, JsonObject studio, JsonArray bookings) {
        JsonObject me = r.me();
        String type = Json.str(studio, "integration_door_type");
        if ("m3_fit".equals(type)) {
            long bookingId = Json.lng(bookings.get(0).getAsJsonObject(), "id");
            return Json.obj("qr_data", "M3FIT:" + Json.str(studio, "qr_code_id") + ":" + bookingId + ":" + r.state.token(4));
        }
        if ("parakey".equals(type)) {
            JsonObject config = studio.getAsJsonObject("integration_door_config");
            if (!Json.has(me, "parakey_email")) {
                if (config != null && !Json.bool(config, "optional")) throw new Fail(409, "no_parakey_user_configured", "Set up Parakey first");
                return null;
            }
            if (!Json.has(me, "_parakey_code")) me.addProperty("_parakey_code", r.state.digits(6));
            return Json.obj("code", Json.str(me, "_parakey_code"), "email", Json.str(me, "parakey_email"));
        }
        return null;
    }

    private static Object offlineCheckIn(Req r) {
        State s = r.state;
        Instant at = Json.parseTime(Json.str(r.body, "date"));
        if (at == null) at = s.now();
        JsonArray out = new JsonArray();
        if (Json.has(r.body, "booking_id")) {
            JsonObject b = mine(r, s.table("bookings").get(Json.lng(r.body, "booking_id")));
            if (!checkInWindow(s.table("classes").get(Json.lng(b, "class_id")), at)) {
                throw new Fail(409, "conflict", "The class was not open for check-in at that time");
            }
            if (!Json.bool(b, "checked_in")) {
                b.addProperty("checked_in", true);
                b.addProperty("checkin_time", Json.iso(at));
            }
            out.add(Views.booking(s, b, r.caller, true, false));
            return StubServer.envelope("bookings", out);
        }
        JsonObject studio = s.table("studios").get(Json.str(r.body, "studio_id"));
        if (studio == null) throw new Fail(404, "not_found", "No such studio");
        JsonObject result = doCheckIn(r, studio, at, false);
        for (JsonElement e : result.getAsJsonArray("bookings")) out.add(e);
        return StubServer.envelope("bookings", out);
    }
}
