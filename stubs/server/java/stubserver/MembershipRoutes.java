// Stand-in backend for the app's tests and start command: admissions, membership info, pauses,
// trial, subscriptions and their cancellation and reactivation, payment methods, payments and
// receipts, booking credits, strikes and unblocking, vouchers, invites and discount codes.
// Every payment step answers payment_failed (billing is unpaid) unless a test marked the user's
// payment method as paying (JobHarness.setPaying, in the tests).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each handler that register binds to a method and path takes a Req and answers with a JSON
 * envelope, a Reply or raw PDF bytes, or throws Fail with an HTTP status and error code. Rows come
 * from tables in r.state and are changed in place rather than copied, and removals mark a row with
 * "deleted" or "_ended" instead of dropping it. Json.pub strips the "_" fields before a row is
 * sent back. A pause is an admission row with tier_id 0, and adding, moving or deleting one shifts
 * the end_day of the paid admissions (tier_id above 0) by the pause's length in days.
 */
final class MembershipRoutes {
    private MembershipRoutes() {}

    static void register(StubServer s) {
        s.on("GET", "admission", r -> {
            long userId = Json.lng(r.own(r.qLong("user_id")), "id");
            int after = r.q("end_day_after") == null ? 0 : Integer.parseInt(r.q("end_day_after"));
            JsonArray list = new JsonArray();
            for (JsonObject a : Rules.admissions(r.state, userId)) if (Json.num(a, "end_day") >= after) list.add(Views.admission(r.state, a));
            return StubServer.envelope("admissions", list);
        });
        s.on("GET", "membership/info", MembershipRoutes::membershipInfo);
        s.on("GET", "membership/user_info", r -> StubServer.envelope("user_membership_info",
                Views.membershipInfo(r.state, r.own(r.q("user_id") == null ? r.myId() : r.qLong("user_id")))));
        s.on("POST", "membership/pause", r -> pause(r, null));
        s.on("PUT", "membership/pause/{id}", r -> pause(r, pauseOf(r)));
        s.on("DELETE", "membership/pause/{id}", r -> {
            JsonObject p = pauseOf(r);
            if (Json.num(p, "start_day") <= r.state.today()) throw new Fail(409, "conflict", "The pause has already started");
            shiftMembership(r.state, r.myId(), Json.num(p, "start_day"), -days(p));
            p.addProperty("deleted", true);
            return Reply.noContent();
        });
        s.on("POST", "membership/trial", MembershipRoutes::startTrial);
        s.on("DELETE", "membership/trial", r -> {
            JsonObject user = r.own(Json.has(r.body, "user_id") ? Json.lng(r.body, "user_id") : r.myId());
            JsonObject sub = Rules.subscription(r.state, Json.lng(user, "id"));
            if (sub == null || !Json.bool(sub, "_trial")) throw new Fail(404, "not_found", "No trial to cancel");
            endSubscription(r, sub, r.state.today());
            return Reply.noContent();
        });
        s.on("POST", "membership/{id}/regret_cancellation", r -> {
            JsonObject sub = r.state.table("subscriptions").get(r.pLong("id"));
            if (sub == null || Json.lng(sub, "_user_id") != r.myId() || Json.bool(sub, "_ended")) throw new Fail(404, "not_found", "No such membership");
            if (!Json.has(sub, "canceled_at")) throw new Fail(409, "conflict", "The membership is not cancelled");
            sub.remove("canceled_at");
            sub.remove("cancel_at");
            sub.remove("_cancel_reason");
            return Reply.noContent();
        });
        s.on("POST", "user/{id}/subscription", MembershipRoutes::subscription);
        s.on("POST", "user/{id}/payment_method", r -> {
            JsonObject user = r.own(r.pLong("id"));
            boolean trustly = Json.bool(r.body, "trustly");
            if (!Rules.paying(user)) throw new Fail(402, "payment_failed", "The payment method could not be verified");
            String type = trustly ? "bank" : "card";
            for (JsonObject m : r.state.table("payment_methods").where(m -> Json.lng(m, "_user_id") == r.pLong("id") && type.equals(Json.str(m, "type")))) {
                m.addProperty("deleted", true);
            }
            JsonObject method = r.state.addPaymentMethod(user, type, Json.str(r.body, "stripe_payment_method_id"));
            return Json.obj("payment_method", Json.pub(method), "trustly_url", trustly ? r.server.origin() + "/trustly/done" : null);
        });
        s.on("GET", "payment", r -> {
            long userId = Json.lng(r.own(r.qLong("user_id")), "id");
            List<JsonObject> payments = r.state.table("payments").where(p -> Json.lng(p, "_user_id") == userId);
            // Oldest first: the app shows them newest first.
            payments.sort(Comparator.comparing((JsonObject p) -> Json.time(p, "created_at")));
            JsonArray list = new JsonArray();
            for (JsonObject p : payments) list.add(Views.payment(r.state, p));
            return StubServer.envelope("payments", list);
        });
        s.on("GET", "payment/{id}/receipt.pdf", r -> new Reply(200, "application/pdf", receipt(r, paymentOf(r)), null));
        s.on("POST", "payment/{id}/send", r -> {
            JsonObject p = paymentOf(r);
            r.state.mail(Json.str(r.me(), "email"), "Your receipt " + Json.lng(p, "id"), new String(receipt(r, p), StandardCharsets.ISO_8859_1));
            return Reply.noContent();
        });
        s.on("POST", "payment/{id}/trustly/success", r -> {
            JsonObject p = paymentOf(r);
            if ("pending".equals(Json.str(p, "status"))) p.addProperty("status", "successful");
            return Reply.noContent();
        });
        s.on("POST", "booking_credit", MembershipRoutes::buyCredits);
        s.on("POST", "user_block/{id}/un_lock", r -> {
            JsonObject block = r.state.table("blocks").get(r.pLong("id"));
            if (block == null || Json.lng(block, "_user_id") != r.myId() || block != Rules.activeBlock(r.state, r.myId())) {
                throw new Fail(404, "not_found", "No active block");
            }
            JsonObject payment = Rules.charge(r.state, r.me(), "unsuspend", Json.dbl(block, "price"));
            block.addProperty("_un_locked_at", Json.iso(r.state.now()));
            block.add("_payment_id", payment.get("id"));
            r.state.notify(r.myId(), "USER_BLOCK_UN_LOCK", "Block lifted", "You can book classes again.", null);
            return new JsonObject();
        });
        s.on("GET", "user_strike/feed", MembershipRoutes::strikeFeed);
        s.on("GET", "booking_voucher", MembershipRoutes::vouchers);
        s.on("GET", "invite", r -> {
            Set<String> types = CatalogRoutes.ids(r.q("types"));
            if (r.q("owner_id") != null) r.own(r.qLong("owner_id"));
            if (r.q("user_id") != null) r.own(r.qLong("user_id"));
            JsonArray list = new JsonArray();
            for (JsonObject i : r.state.table("invites").all()) {
                if (r.q("owner_id") != null && Json.lng(i, "_owner_id") != r.qLong("owner_id")) continue;
                if (r.q("user_id") != null && Json.lng(i, "_user_id") != r.qLong("user_id")) continue;
                if (r.q("owner_id") == null && r.q("user_id") == null && Json.lng(i, "_owner_id") != r.myId()) continue;
                if (types != null && !types.contains(Json.str(i, "type"))) continue;
                list.add(Views.invite(r.state, i, r.caller));
            }
            return StubServer.envelope("invites", list);
        });
        s.on("POST", "user/{id}/attach/invite", MembershipRoutes::attachCode);
    }

    // ---------------------------------------------------------------- membership

    private static Object membershipInfo(Req r) {
        State s = r.state;
        JsonObject user = r.own(r.q("user_id") == null ? r.myId() : r.qLong("user_id"));
        String tierCode = r.q("tier_code") == null ? "BASE" : r.q("tier_code").toUpperCase();
        JsonObject tier = s.table("tiers").first(t -> tierCode.equals(Json.str(t, "code")));
        if (tier == null) throw new Fail(404, "not_found", "No such tier");
        JsonObject city = r.q("city_code") == null ? s.table("cities").get(Json.num(user, "city_id"))
                : s.table("cities").first(c -> r.q("city_code").equalsIgnoreCase(Json.str(c, "code")));
        if (city == null) throw new Fail(404, "not_found", "No such city");
        double price = Rules.tierPrice(s, user, Json.num(tier, "id"));
        LocalDate today = LocalDate.ofInstant(s.now(), s.zone);
        JsonObject sub = Rules.subscription(s, Json.lng(user, "id"));
        int endDay = sub == null ? Json.day(today.plusMonths(1).minusDays(1)) : Json.num(Views.membershipInfo(s, user), "last_access_day");
        return StubServer.envelope("membership_info", Json.obj("city_code", Json.str(city, "code"), "tier_code", tierCode,
                "price", price, "original_price", price, "amount", price, "discounts", new JsonArray(),
                "start_day", Json.day(today), "end_day", endDay, "has_notice_period", false, "notice_period_from", 0,
                "title", Json.str(tier, "_title"), "type", sub == null ? "new" : "change", "miscellaneous", new JsonObject()));
    }

    private static JsonObject pauseOf(Req r) {
        JsonObject p = r.state.table("admissions").get(r.pLong("id"));
        if (p == null || Json.lng(p, "_user_id") != r.myId() || Json.num(p, "tier_id") != 0 || Json.bool(p, "deleted")) {
            throw new Fail(404, "not_found", "No such pause");
        }
        return p;
    }

    private static int days(JsonObject p) {
        return (int) ChronoUnit.DAYS.between(Json.date(Json.num(p, "start_day")), Json.date(Json.num(p, "end_day"))) + 1;
    }

    /** A pause moves the end of the paid period (and the next payment) by its length. */
    private static void shiftMembership(State s, long userId, int fromDay, int byDays) {
        for (JsonObject a : Rules.admissions(s, userId)) {
            if (Json.num(a, "tier_id") > 0 && Json.num(a, "end_day") >= fromDay) {
                a.addProperty("end_day", Json.day(Json.date(Json.num(a, "end_day")).plusDays(byDays)));
            }
        }
    }

    private static Object pause(Req r, JsonObject existing) {
        State s = r.state;
        if (existing != null && Json.bool(r.body, "deleted")) {
            existing.addProperty("deleted", true);
            return StubServer.envelope("pause", Json.pub(existing));
        }
        JsonObject user = r.own(Json.has(r.body, "user_id") ? Json.lng(r.body, "user_id") : r.myId());
        long userId = Json.lng(user, "id");
        Rules.requireNotBlocked(s, userId);
        if (Rules.subscription(s, userId) == null) throw new Fail(403, "forbidden", "There is no membership to pause");
        int start = Json.num(r.body, "start");
        int end = Json.num(r.body, "end");
        if (start <= s.today() || end < start) throw new Fail(400, "bad_request", "A pause starts tomorrow at the earliest");
        JsonObject probe = Json.obj("start_day", start, "end_day", end);
        int length = days(probe);
        JsonObject info = Views.membershipInfo(s, user);
        int daysLeft = Json.num(info, "pause_days_remaining") + (existing == null ? 0 : days(existing));
        if (length < Json.num(s.rules, "pause_min_days")) throw new Fail(400, "too_short", "A pause lasts at least " + Json.num(s.rules, "pause_min_days") + " days");
        if (length > daysLeft) throw new Fail(400, "too_long", "Only " + daysLeft + " pause days are left this year");
        if (existing == null && Json.num(info, "remaining_pause_periods") == 0) throw new Fail(400, "too_long", "No pause periods are left this year");
        for (JsonObject p : Rules.admissions(s, userId)) {
            if (p == existing || Json.num(p, "tier_id") != 0) continue;
            if (Json.num(p, "start_day") <= end && start <= Json.num(p, "end_day")) throw new Fail(409, "overlapping", "It overlaps another pause");
        }
        if (existing != null) shiftMembership(s, userId, Json.num(existing, "start_day"), -days(existing));
        JsonObject p = existing != null ? existing : s.table("admissions").add(Json.obj("_user_id", userId, "tier_id", 0, "type", "pause",
                "payment_id", 0, "deleted", false));
        p.addProperty("start_day", start);
        p.addProperty("end_day", end);
        shiftMembership(s, userId, start, length);
        return StubServer.envelope("pause", Json.pub(p));
    }

    private static Object startTrial(Req r) {
        State s = r.state;
        JsonObject user = r.own(Json.has(r.body, "user_id") ? Json.lng(r.body, "user_id") : r.myId());
        long userId = Json.lng(user, "id");
        Rules.requireNotBlocked(s, userId);
        JsonObject city = s.table("cities").get(Json.num(user, "city_id"));
        JsonObject country = city == null ? null : s.table("countries").get(Json.num(city, "country_id"));
        if (!Json.bool(Views.membershipInfo(s, user), "eligible_for_trial") || country == null || Json.bool(country, "hide_trial")) {
            throw new Fail(409, "conflict", "Not eligible for a trial");
        }
        if (Rules.readyPaymentMethod(s, userId) == null) throw new Fail(402, "payment_failed", "A payment method is needed for the trial");
        Rules.createSubscription(s, user, Json.num(s.rules, "trial_tier_id"), 1, true);
        return Reply.noContent();
    }

    /** Cancels: the membership runs to lastDay, then ends. */
    private static void endSubscription(Req r, JsonObject sub, int lastDay) {
        State s = r.state;
        sub.addProperty("canceled_at", Json.iso(s.now()));
        sub.addProperty("cancel_at", Json.iso(Json.date(lastDay).plusDays(1).atStartOfDay(s.zone).toInstant()));
        if (r.body.has("cancel_reason")) sub.add("_cancel_reason", r.body.get("cancel_reason"));
        for (JsonObject a : Rules.admissions(s, Json.lng(sub, "_user_id"))) {
            if (Json.num(a, "tier_id") > 0 && Json.num(a, "end_day") > lastDay) a.addProperty("end_day", lastDay);
        }
        if (lastDay <= s.today()) sub.addProperty("_ended", true);
    }

    private static Object subscription(Req r) {
        State s = r.state;
        JsonObject user = r.own(r.pLong("id"));
        long userId = Json.lng(user, "id");
        JsonObject sub = Rules.subscription(s, userId);
        JsonObject b = r.body;
        if (!Json.has(b, "tier_id") && b.has("cancel_reason")) {
            if (sub == null) throw new Fail(404, "not_found", "There is no membership to cancel");
            if (Json.has(sub, "canceled_at")) throw new Fail(409, "conflict", "The membership is already cancelled");
            int lastDay = Math.max(s.today(), Json.num(Views.membershipInfo(s, user), "last_access_day"));
            endSubscription(r, sub, lastDay);
            s.notify(userId, "SUBSCRIPTION_CANCEL_NOTICE", "Membership cancelled", "Your membership ends after " + Json.date(lastDay) + ".", null);
            return Json.obj("subscription", Views.subscription(s, sub));
        }
        Rules.requireNotBlocked(s, userId);
        int tierId = Json.num(b, "tier_id");
        if (s.table("tiers").get(tierId) == null) throw new Fail(404, "not_found", "No such tier");
        if (Json.has(b, "national_identity") && !AccountRoutes.validPersonalNumber(Json.str(b, "national_identity"))) {
            throw new Fail(400, "invalid_national_identity", "The personal number is not valid");
        }
        if (!Json.has(b, "national_identity") && Rules.needsNationalIdentity(s, user)) {
            throw new Fail(400, "national_identity_required", "Your personal number is needed for a membership");
        }
        if (sub != null && Json.num(sub, "tier_id") == tierId && !Json.has(sub, "canceled_at") && !Json.bool(sub, "_trial")) {
            throw new Fail(409, "conflict", "You already have this membership");
        }
        if (Json.has(b, "payment_method_id")) {
            JsonObject method = s.table("payment_methods").get(Json.lng(b, "payment_method_id"));
            if (method == null || Json.lng(method, "_user_id") != userId || Json.bool(method, "deleted")) throw new Fail(404, "not_found", "No such payment method");
        }
        JsonObject created = Rules.createSubscription(s, user, tierId, Json.has(b, "length") ? Json.num(b, "length") : 1, false);
        if (Json.has(b, "national_identity")) user.addProperty("national_identity", Json.str(b, "national_identity"));
        JsonObject newSub = created.getAsJsonObject("subscription");
        JsonObject payment = created.getAsJsonObject("payment");
        JsonObject method = Rules.readyPaymentMethod(s, userId);
        return Json.obj("subscription", Views.subscription(s, newSub), "created_payment", Views.payment(s, payment),
                "created_payment_method", method == null ? null : Json.pub(method),
                "trustly_url", Json.bool(b, "trustly") ? r.server.origin() + "/trustly/done?payment_id=" + Json.lng(payment, "id") : null);
    }

    // ---------------------------------------------------------------- payments and credits

    private static JsonObject paymentOf(Req r) {
        JsonObject p = r.state.table("payments").get(r.pLong("id"));
        if (p == null || Json.lng(p, "_user_id") != r.myId()) throw new Fail(404, "not_found", "No such payment");
        return p;
    }

    /** A one-page PDF receipt with the payment's own details. */
    static byte[] receipt(Req r, JsonObject p) {
        JsonObject user = r.state.user(Json.lng(p, "_user_id"));
        String[] lines = {"Receipt " + Json.lng(p, "id"), Json.str(user, "first_name") + " " + Json.str(user, "last_name"),
                "Date: " + Json.date(Json.day(Json.time(p, "created_at"), r.state.zone)), "Type: " + Json.str(p, "type"),
                String.format("Amount: %.2f %s", Json.dbl(p, "amount") / 100, Json.str(p, "currency")), "Status: " + Json.str(p, "status")};
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 18 TL");
        for (String line : lines) text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") Tj T*");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Object buyCredits(Req r) {
        State s = r.state;
        JsonObject user = r.own(Json.has(r.body, "user_id") ? Json.lng(r.body, "user_id") : r.myId());
        int amount = Json.num(r.body, "amount");
        if (amount <= 0) throw new Fail(400, "bad_request", "Choose how many credits to buy");
        int cityId = Json.has(r.body, "city_id") ? Json.num(r.body, "city_id") : Json.num(user, "city_id");
        JsonObject method = s.table("booking_methods").first(m -> Json.num(m, "_city_id") == cityId && Json.has(m, "booking_credit_info"));
        if (method == null) throw new Fail(404, "not_found", "Credits are not sold in this city");
        JsonObject info = method.getAsJsonObject("booking_credit_info");
        int percent = 0;
        for (JsonElement e : info.getAsJsonArray("discount_intervals")) {
            JsonObject d = e.getAsJsonObject();
            if (amount >= Json.num(d, "from") && (!Json.has(d, "to") || amount <= Json.num(d, "to"))) percent = Json.num(d, "percent");
        }
        double price = Math.round(amount * Json.dbl(info, "booking_credit_price") * (100 - percent)) / 100.0;
        if (Json.has(r.body, "expected_price") && Json.num(r.body, "expected_price") != (int) price) {
            throw new Fail(409, "conflict", "The price has changed: " + price);
        }
        JsonObject payment = Rules.charge(s, user, "booking_credit", price);
        LocalDate today = LocalDate.ofInstant(s.now(), s.zone);
        JsonObject credit = s.table("credits").add(Json.obj("_user_id", Json.lng(user, "id"), "amount", amount, "used", 0, "price", price,
                "valid_from_day", Json.day(today), "expires_at_day", Json.day(today.plusDays(Json.num(info, "days_valid"))), "created_at", s.now()));
        payment.add("_credit_id", credit.get("id"));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- strikes, vouchers, codes

    private static Object strikeFeed(Req r) {
        State s = r.state;
        long userId = Json.lng(r.own(r.qLong("user_id")), "id");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject x : s.table("strikes").where(x -> Json.lng(x, "_user_id") == userId)) {
            JsonObject strike = Json.pub(x);
            JsonObject b = s.table("bookings").get(Json.lng(x, "booking_id"));
            JsonObject c = b == null ? null : s.table("classes").get(Json.lng(b, "class_id"));
            // A strike row shows the class and its studio.
            if (c != null) {
                JsonObject booking = Views.booking(s, b, r.caller, false, false);
                booking.add("class", Views.klass(s, c, r.caller, true));
                strike.add("booking", booking);
            }
            entries.add(Json.obj("id", "strike-" + Json.lng(x, "id"), "type", "STRIKE", "date", x.get("_created_at"), "strike", strike));
        }
        for (JsonObject x : s.table("blocks").where(x -> Json.lng(x, "_user_id") == userId)) {
            entries.add(Json.obj("id", "block-" + Json.lng(x, "id"), "type", "BLOCKED", "date", x.get("_created_at"), "block", Json.pub(x)));
            if (Json.has(x, "_un_locked_at")) {
                entries.add(Json.obj("id", "unblock-" + Json.lng(x, "id"), "type", "BLOCK_UN_LOCKED", "date", x.get("_un_locked_at"), "block", Json.pub(x)));
            }
        }
        entries.sort(Comparator.comparing((JsonObject e) -> Json.time(e, "date")).reversed());
        return StubServer.envelope("strike_feed", Json.arr(entries));
    }

    private static Object vouchers(Req r) {
        State s = r.state;
        if (r.q("owner_id") != null) r.own(r.qLong("owner_id"));
        if (r.q("user_id") != null) r.own(r.qLong("user_id"));
        Instant now = s.now();
        List<JsonObject> found = s.table("vouchers").where(v -> {
            if (r.q("owner_id") != null && Json.lng(v, "owner_id") != r.qLong("owner_id")) return false;
            if (r.q("user_id") != null && Json.lng(v, "user_id") != r.qLong("user_id")) return false;
            if (r.q("owner_id") == null && r.q("user_id") == null && Json.lng(v, "owner_id") != r.myId()) return false;
            if (r.q("consumed") != null && Json.has(v, "consumed_at") != r.flag("consumed")) return false;
            if (r.q("used") != null && Json.has(v, "_used_at") != r.flag("used")) return false;
            boolean expired = Json.has(v, "expires_at") && !Json.time(v, "expires_at").isAfter(now);
            return r.q("expired") == null || expired == r.flag("expired");
        });
        found.sort(Comparator.comparingLong((JsonObject v) -> Json.lng(v, "id")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject v : found) list.add(Views.voucher(s, v, r.flag("include_owner"), r.flag("include_user")));
        return StubServer.envelope("booking_vouchers", list);
    }

    /** Redeems a gift voucher code, a member's referral code, a class/studio invite or a campaign code. */
    private static Object attachCode(Req r) {
        State s = r.state;
        JsonObject user = r.own(r.pLong("id"));
        long userId = Json.lng(user, "id");
        String code = String.valueOf(Json.str(r.body, "code")).trim();
        Instant now = s.now();
        JsonObject voucher = s.table("vouchers").first(v -> code.equalsIgnoreCase(Json.str(v, "code")));
        if (voucher != null) {
            if (Json.lng(voucher, "owner_id") == userId) throw new Fail(409, "conflict", "This is your own voucher");
            if (Json.has(voucher, "consumed_at")) throw new Fail(409, "invite_code_consumed", "The voucher has been used");
            if (Json.has(voucher, "expires_at") && !Json.time(voucher, "expires_at").isAfter(now)) throw new Fail(410, "expired", "The voucher has expired");
            voucher.addProperty("user_id", userId);
            voucher.addProperty("consumed_at", Json.iso(now));
            return Json.obj("booking_voucher", Views.voucher(s, voucher, true, true));
        }
        JsonObject invite = s.table("invites").first(i -> code.equalsIgnoreCase(Json.str(i, "code")) && !"used-affiliate".equals(Json.str(i, "type")));
        if (invite == null) throw new Fail(404, "not_found", "Unknown code");
        if (Json.has(invite, "_expires_at") && !Json.time(invite, "_expires_at").isAfter(now)) throw new Fail(410, "expired", "The code has expired");
        String type = Json.str(invite, "type");
        JsonObject result = invite;
        if ("referral".equals(type) || "campaign".equals(type)) {
            if (Json.lng(invite, "_owner_id") == userId) throw new Fail(409, "conflict", "This is your own code");
            if (Rules.subscription(s, userId) != null) throw new Fail(409, "user_active", "The code is for new members");
            if (s.table("invites").first(i -> Json.lng(i, "_user_id") == userId && code.equalsIgnoreCase(Json.str(i, "code"))) != null
                    || ("referral".equals(type) && s.table("invites").first(i -> Json.lng(i, "_user_id") == userId && "used-affiliate".equals(Json.str(i, "type"))) != null)) {
                throw new Fail(409, "invite_already_used", "You already used a code like this");
            }
            JsonObject affiliate = invite.has("affiliate_info") ? invite.getAsJsonObject("affiliate_info") : null;
            result = s.table("invites").add(Json.obj("type", "referral".equals(type) ? "used-affiliate" : "used-campaign", "code", Json.str(invite, "code"),
                    "_owner_id", invite.get("_owner_id"), "_user_id", userId, "created_at", now,
                    "affiliate_info", affiliate == null ? null : affiliate.deepCopy(), "meta", invite.get("meta")));
            if (affiliate != null) user.addProperty("_affiliate_discount", Json.dbl(affiliate, "amount"));
        }
        JsonObject o = Views.invite(s, result, user);
        o.add("user", Views.user(s, user, Map.of()));
        return Json.obj("invite", o);
    }
}
