// Stand-in backend for the app's tests and start command: the rules the handlers share
// (membership access, credits, limits, payments, strikes and blocks), computed from the State.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

final class Rules {
    private Rules() {}

    static boolean isAdmin(JsonObject user) {
        if (user == null || !user.has("roles")) return false;
        for (JsonElement r : user.getAsJsonArray("roles")) {
            if ("SUPER_ADMIN".equals(Json.str(r.getAsJsonObject(), "type"))) return true;
        }
        return false;
    }

    /** Tier ids and levels differ: base 1 and lite 3 are level 1, black 2 is level 2, epic 4 is level 3. */
    static int tierLevel(int tierId) {
        switch (tierId) {
            case 1: case 3: return 1;
            case 2: return 2;
            case 4: return 3;
            default: return 0;
        }
    }

    static String tierCode(int tierId) {
        switch (tierId) {
            case 2: return "BLACK";
            case 4: return "EPIC";
            case 3: return "LITE";
            default: return "BASE";
        }
    }

    // ---------------------------------------------------------------- membership

    static List<JsonObject> admissions(State s, long userId) {
        return s.table("admissions").where(a -> Json.lng(a, "_user_id") == userId && !Json.bool(a, "deleted"));
    }

    /** The paid or trial admission covering the day, or null (also null while a pause covers it). */
    static JsonObject admissionOn(State s, long userId, int day) {
        JsonObject found = null;
        for (JsonObject a : admissions(s, userId)) {
            if (Json.num(a, "start_day") > day || Json.num(a, "end_day") < day) continue;
            if (Json.num(a, "tier_id") == 0) return null;
            found = a;
        }
        return found;
    }

    static JsonObject pauseOn(State s, long userId, int day) {
        for (JsonObject a : admissions(s, userId)) {
            if (Json.num(a, "tier_id") == 0 && Json.num(a, "start_day") <= day && Json.num(a, "end_day") >= day) return a;
        }
        return null;
    }

    static int userLevel(State s, long userId, int day) {
        JsonObject a = admissionOn(s, userId, day);
        return a == null ? 0 : tierLevel(Json.num(a, "tier_id"));
    }

    /** The user's subscription that has not ended, or null. */
    static JsonObject subscription(State s, long userId) {
        return s.table("subscriptions").where(x -> Json.lng(x, "_user_id") == userId && !Json.bool(x, "_ended")).stream()
                .max(Comparator.comparingLong(x -> Json.lng(x, "id"))).orElse(null);
    }

    static boolean paying(JsonObject user) {
        return Json.bool(user, "_payment_method_paying");
    }

    static JsonObject readyPaymentMethod(State s, long userId) {
        return s.table("payment_methods").first(m -> Json.lng(m, "_user_id") == userId && !Json.bool(m, "deleted")
                && "ready".equals(Json.str(m, "status")));
    }

    static double tierPrice(State s, JsonObject user, int tierId) {
        JsonObject info = subscriptionInfo(s, user, tierId);
        if (info != null) return Json.dbl(info, "flex_price");
        JsonObject tier = s.table("tiers").get(tierId);
        return tier == null ? 0 : Json.dbl(tier, "price");
    }

    /** The subscription info (prices, commitment) of the tier's booking method in the user's city, or null. */
    static JsonObject subscriptionInfo(State s, JsonObject user, int tierId) {
        JsonObject method = s.table("booking_methods").first(m -> Json.num(m, "_city_id") == Json.num(user, "city_id")
                && Json.has(m, "subscription_info") && Json.num(m.getAsJsonObject("subscription_info"), "tier_id") == tierId);
        return method == null ? null : method.getAsJsonObject("subscription_info");
    }

    /** The subscription info has a commitment: commit_length months at commit_price. */
    static boolean offersCommitment(JsonObject info) {
        return info != null && Json.has(info, "commit_price") && Json.num(info, "commit_length") > 0;
    }

    /** A subscription of this length is the commitment that the subscription info offers. */
    static boolean isCommitment(JsonObject info, int length) {
        return offersCommitment(info) && length == Json.num(info, "commit_length");
    }

    /** Each month of a subscription costs the commitment's price where it is the commitment, else the flex price. */
    static double monthlyPrice(State s, JsonObject user, int tierId, int length) {
        JsonObject info = subscriptionInfo(s, user, tierId);
        return isCommitment(info, length) ? Json.dbl(info, "commit_price") : tierPrice(s, user, tierId);
    }

    /** A membership in the user's country needs their national identity number, and none is stored yet. */
    static boolean needsNationalIdentity(State s, JsonObject user) {
        JsonObject city = s.table("cities").get(Json.num(user, "city_id"));
        JsonObject country = city == null ? null : s.table("countries").get(Json.num(city, "country_id"));
        return country != null && Json.bool(country, "_national_identity_required") && !Json.has(user, "national_identity");
    }

    static String currency(State s, JsonObject user) {
        JsonObject city = s.table("cities").get(Json.num(user, "city_id"));
        JsonObject country = city == null ? null : s.table("countries").get(Json.num(city, "country_id"));
        return country == null ? "SEK" : Json.str(country, "currency");
    }

    /**
     * Takes a payment from the user's payment method. Billing answers unpaid for everyone, so
     * this fails with payment_failed unless a test marked the user's payment method as paying.
     */
    static JsonObject charge(State s, JsonObject user, String type, double amount) {
        if (!paying(user)) throw new Fail(402, "payment_failed", "The payment was declined");
        return s.table("payments").add(Json.obj("_user_id", Json.lng(user, "id"), "type", type, "status", "successful",
                "created_at", s.now(), "amount", amount, "currency", currency(s, user)));
    }

    /** A paid subscription (or a trial) with its first admission, as a successful checkout leaves it. */
    static JsonObject createSubscription(State s, JsonObject user, int tierId, int length, boolean trial) {
        long userId = Json.lng(user, "id");
        LocalDate today = LocalDate.ofInstant(s.now(), s.zone);
        JsonObject payment;
        LocalDate end;
        LocalDate expires;
        if (trial) {
            payment = s.table("payments").add(Json.obj("_user_id", userId, "type", "free", "status", "successful",
                    "created_at", s.now(), "amount", 0.0, "currency", currency(s, user)));
            end = today.plusDays(Json.num(s.rules, "trial_days") - 1);
            expires = end;
        } else {
            // The discount of a code the user attached comes off this first paid month, as the checkout showed it.
            double price = monthlyPrice(s, user, tierId, length);
            payment = charge(s, user, "recurring", price - Math.min(price, Json.dbl(user, "_affiliate_discount")));
            user.remove("_affiliate_discount");
            end = today.plusMonths(1).minusDays(1);
            // The first admission is one month; a commitment runs until its end, the day that the checkout listed.
            expires = isCommitment(subscriptionInfo(s, user, tierId), length) ? today.plusMonths(length).minusDays(1) : end;
        }
        JsonObject old = subscription(s, userId);
        if (old != null) old.addProperty("_ended", true);
        // The new admission replaces the old ones from today on.
        for (JsonObject a : admissions(s, userId)) {
            if (Json.num(a, "tier_id") == 0 || Json.num(a, "end_day") < Json.day(today)) continue;
            if (Json.num(a, "start_day") >= Json.day(today)) a.addProperty("deleted", true);
            else a.addProperty("end_day", Json.day(today.minusDays(1)));
        }
        JsonObject admission = s.table("admissions").add(Json.obj("_user_id", userId, "tier_id", tierId,
                "start_day", Json.day(today), "end_day", Json.day(end), "type", trial ? "TRIAL" : "recurring",
                "payment_id", payment.get("id"), "deleted", false));
        payment.addProperty("_admission_id", Json.lng(admission, "id"));
        JsonObject sub = s.table("subscriptions").add(Json.obj("_user_id", userId, "tier_id", tierId, "length", length,
                "expires", Json.day(expires), "created_at", s.now(), "city_id", Json.num(user, "city_id"),
                "has_notice_period", false, "_trial", trial));
        if (trial) user.addProperty("_trial_used", true);
        return Json.obj("subscription", sub, "payment", payment, "admission", admission);
    }

    // ---------------------------------------------------------------- credits

    static List<JsonObject> liveCredits(State s, long userId) {
        int today = s.today();
        return s.table("credits").where(c -> Json.lng(c, "_user_id") == userId && Json.num(c, "expires_at_day") >= today
                && Json.num(c, "valid_from_day") <= today && Json.num(c, "used") < Json.num(c, "amount"));
    }

    static int creditsLeft(State s, long userId) {
        return liveCredits(s, userId).stream().mapToInt(c -> Json.num(c, "amount") - Json.num(c, "used")).sum();
    }

    static int creditCost(State s, int classLevel) {
        return s.rules.getAsJsonArray("credit_costs").get(Math.max(0, Math.min(3, classLevel))).getAsInt();
    }

    /** Takes credits from the packages that expire first. */
    static void useCredits(State s, long userId, int cost) {
        List<JsonObject> live = liveCredits(s, userId);
        live.sort(Comparator.comparingInt(c -> Json.num(c, "expires_at_day")));
        for (JsonObject c : live) {
            int take = Math.min(cost, Json.num(c, "amount") - Json.num(c, "used"));
            c.addProperty("used", Json.num(c, "used") + take);
            cost -= take;
            if (cost == 0) break;
        }
    }

    /** Gives credits back to the newest live package, or a new one-month package. */
    static void refundCredits(State s, long userId, int amount) {
        JsonObject c = s.table("credits").where(x -> Json.lng(x, "_user_id") == userId && Json.num(x, "used") >= amount
                && Json.num(x, "expires_at_day") >= s.today()).stream().max(Comparator.comparingLong(x -> Json.lng(x, "id"))).orElse(null);
        if (c != null) {
            c.addProperty("used", Json.num(c, "used") - amount);
        } else {
            LocalDate today = LocalDate.ofInstant(s.now(), s.zone);
            s.table("credits").add(Json.obj("_user_id", userId, "amount", amount, "used", 0, "price", 0.0,
                    "valid_from_day", Json.day(today), "expires_at_day", Json.day(today.plusMonths(1)), "created_at", s.now()));
        }
    }

    // ---------------------------------------------------------------- classes and bookings

    static double dropInPrice(JsonObject c) {
        String price = Json.str(c, "price");
        try {
            return price == null ? 0 : Double.parseDouble(price.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int classDay(State s, JsonObject c) {
        return Json.day(Json.time(c, "start_time"), s.zone);
    }

    static List<JsonObject> liveBookings(State s, long classId) {
        return s.table("bookings").where(b -> Json.lng(b, "class_id") == classId && !Json.bool(b, "deleted"));
    }

    static int availableSpots(State s, JsonObject c) {
        return Math.max(0, Json.num(c, "spots") - liveBookings(s, Json.lng(c, "id")).size());
    }

    static JsonObject bookingOf(State s, long userId, long classId) {
        return s.table("bookings").first(b -> Json.lng(b, "user_id") == userId && Json.lng(b, "class_id") == classId && !Json.bool(b, "deleted"));
    }

    /** The user's bookings of classes that have not ended yet. */
    static List<JsonObject> upcomingBookings(State s, long userId) {
        Instant now = s.now();
        return s.table("bookings").where(b -> {
            if (Json.lng(b, "user_id") != userId || Json.bool(b, "deleted")) return false;
            JsonObject c = s.table("classes").get(Json.lng(b, "class_id"));
            return c != null && !Json.bool(c, "deleted") && !Json.bool(c, "opening") && Json.time(c, "end_time").isAfter(now);
        });
    }

    static int studioLimit(State s, JsonObject studio) {
        return Json.has(studio, "_monthly_limit") ? Json.num(studio, "_monthly_limit") : Json.num(s.rules, "studio_monthly_limit");
    }

    /** Bookings the user made with the membership at the studio in the month (yyyyMM). */
    static int studioMonthUse(State s, long userId, String studioId, int month) {
        return s.table("bookings").where(b -> {
            if (Json.lng(b, "user_id") != userId || Json.bool(b, "deleted") || !Json.same(b.get("studio_id"), studioId)) return false;
            if (Json.has(b, "payment_id") || Json.has(b, "booking_credits") || Json.has(b, "booking_voucher_id")) return false;
            JsonObject c = s.table("classes").get(Json.lng(b, "class_id"));
            return c != null && Json.num(c, "tier_level") > 0 && classDay(s, c) / 100 == month;
        }).size();
    }

    static boolean membershipLimitReached(State s, long userId, JsonObject c) {
        JsonObject studio = s.table("studios").get(Json.str(c, "studio_id"));
        return studio != null && Json.num(c, "tier_level") > 0
                && studioMonthUse(s, userId, Json.str(c, "studio_id"), classDay(s, c) / 100) >= studioLimit(s, studio);
    }

    static int simultaneousLimit(State s, long userId) {
        JsonObject a = admissionOn(s, userId, s.today());
        return a != null && "TRIAL".equals(Json.str(a, "type"))
                ? Json.num(s.rules, "trial_simultaneous_bookings") : Json.num(s.rules, "simultaneous_bookings");
    }

    /** A voucher given to the user (consumed by them) that is unused, unexpired and covers the class. */
    static JsonObject usableVoucher(State s, long userId, int classLevel) {
        Instant now = s.now();
        return s.table("vouchers").first(v -> Json.lng(v, "user_id") == userId && Json.has(v, "consumed_at")
                && !Json.has(v, "_used_at") && (!Json.has(v, "expires_at") || Json.time(v, "expires_at").isAfter(now))
                && tierLevel(Json.num(v, "tier_id")) >= classLevel);
    }

    /** What the user pays and may do for the class: StudioClassUserInfo. */
    static JsonObject userInfo(State s, JsonObject user, JsonObject c) {
        long userId = Json.lng(user, "id");
        int day = classDay(s, c);
        int level = userLevel(s, userId, day);
        int classLevel = Json.num(c, "tier_level");
        boolean access = classLevel == 0 || level >= classLevel;
        boolean limit = access && level > 0 && membershipLimitReached(s, userId, c);
        int cost = creditCost(s, classLevel);
        boolean credits = classLevel > 0 && (!access || limit) && creditsLeft(s, userId) >= cost;
        double price = classLevel == 0 || (access && !limit) || credits ? 0 : dropInPrice(c);
        JsonObject a = admissionOn(s, userId, day);
        return Json.obj("booking_credits", credits ? cost : 0, "booking_credits_preview", cost, "booking_limit_reached", limit || credits,
                "booking_voucher", usableVoucher(s, userId, classLevel) != null, "membership_access", access,
                "price", (int) Math.round(price), "trial_period", a != null && "TRIAL".equals(Json.str(a, "type")),
                "user_tier_level", level);
    }

    // ---------------------------------------------------------------- strikes and blocks

    static JsonObject activeBlock(State s, long userId) {
        int today = s.today();
        return s.table("blocks").first(b -> Json.lng(b, "_user_id") == userId && !Json.has(b, "_un_locked_at")
                && Json.num(b, "start_day") <= today && Json.num(b, "end_day") >= today);
    }

    static void requireNotBlocked(State s, long userId) {
        if (activeBlock(s, userId) != null) throw new Fail(403, "user_blocked", "Your account is blocked");
    }

    /** A user whose phone the server wants confirmed (_phone_confirmation_required) books and checks in once it is. */
    static void requireConfirmedPhone(JsonObject user) {
        if (Json.bool(user, "_phone_confirmation_required") && !Json.bool(user, "phone_confirmed")) {
            throw new Fail(403, "unconfirmed_user", "Confirm your phone number first");
        }
    }

    static List<JsonObject> activeStrikes(State s, long userId) {
        Instant since = s.now().minus(Duration.ofDays(Json.num(s.rules, "strike_days")));
        return s.table("strikes").where(x -> Json.lng(x, "_user_id") == userId && !Json.has(x, "forgiven_at")
                && Json.time(x, "_created_at").isAfter(since));
    }

    /** A strike; reaching the limit blocks the user for 14 days (the app's City.getBlockDuration) at the city's unlock price. */
    static JsonObject addStrike(State s, long userId, String type, long bookingId) {
        JsonObject strike = s.table("strikes").add(Json.obj("_user_id", userId, "type", type, "booking_id", bookingId,
                "_created_at", s.now(), "manually_forgiven", false));
        s.notify(userId, "USER_STRIKE_" + type, "You got a strike", "A " + type.toLowerCase().replace('_', ' ') + " strike was added.", null);
        if (activeStrikes(s, userId).size() >= Json.num(s.rules, "strikes_to_block") && activeBlock(s, userId) == null) {
            JsonObject user = s.user(userId);
            JsonObject city = s.table("cities").get(Json.num(user, "city_id"));
            LocalDate today = LocalDate.ofInstant(s.now(), s.zone);
            s.table("blocks").add(Json.obj("_user_id", userId, "start_day", Json.day(today), "end_day", Json.day(today.plusDays(13)),
                    "price", city == null ? 0 : Json.dbl(city, "user_strike_block_un_lock_price"), "_created_at", s.now()));
            s.notify(userId, "USER_BLOCKED", "Account blocked", "Too many strikes: booking is blocked for a week.", null);
        }
        return strike;
    }
}
