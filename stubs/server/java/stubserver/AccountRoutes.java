// Stand-in backend for the app's tests and start command: config, sessions (email, Google, Apple),
// users, password reset, SMS and identity verification, notification settings, locales, documents,
// translated strings and Parakey users; plus the few pages served outside the API path.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {}

    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$";

    static void register(StubServer s) {
        s.open("GET", "config", r -> Json.obj("min_android_app_version", r.state.config.get("min_android_app_version")));
        s.open("POST", "session", AccountRoutes::createSession);
        s.open("GET", "session/validate/{token}", r -> {
            JsonObject session = r.state.table("sessions").first(x -> r.p("token").equals(Json.str(x, "access_token")));
            JsonObject user = session == null ? null : r.state.user(Json.lng(session, "user_id"));
            return Json.obj("valid", session != null && !Json.bool(session, "_revoked") && user != null && !Json.bool(user, "_deleted"));
        });
        s.on("DELETE", "session", r -> {
            r.session.addProperty("_revoked", true);
            return StubServer.envelope("session", Json.pub(r.session));
        });
        s.on("PUT", "session/{id}", r -> {
            JsonObject session = r.state.table("sessions").get(r.pLong("id"));
            if (session == null || Json.lng(session, "user_id") != r.myId()) throw new Fail(404, "not_found", "No such session");
            if (r.body.has("gcm_token")) session.add("gcm_token", r.body.get("gcm_token"));
            if (Json.bool(r.body, "invalidate")) session.addProperty("_revoked", true);
            return StubServer.envelope("session", Json.pub(session));
        });
        s.open("POST", "user", AccountRoutes::createUser);
        s.open("POST", "user/password/reset", r -> {
            JsonObject user = r.state.user(String.valueOf(Json.str(r.body, "email")).trim());
            if (user == null || Json.bool(user, "_deleted")) throw new Fail(404, "not_found", "No account with that email");
            String token = r.state.token(16);
            user.addProperty("_reset_token", token);
            r.state.mail(Json.str(user, "email"), "Reset your password", r.server.origin() + "/password/reset?token=" + token);
            return StubServer.envelope("user", Json.obj("id", user.get("id"), "email", Json.str(user, "email")));
        });
        s.on("GET", "user/{id}", r -> StubServer.envelope("user", Views.user(r.state, r.own(r.pLong("id")), r.query)));
        s.on("PUT", "user/{id}", AccountRoutes::updateUser);
        s.on("DELETE", "user/{id}", r -> {
            JsonObject user = r.own(r.pLong("id"));
            user.addProperty("_deleted", true);
            user.addProperty("_deletion_requested_at", Json.iso(r.state.now()));
            r.state.revokeSessions(Json.lng(user, "id"));
            return Reply.noContent();
        });
        s.open("GET", "locale", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject l : r.state.table("locales").where(l -> !Json.bool(l, "deleted"))) list.add(Json.pub(l));
            return StubServer.envelope("locales", list);
        });
        s.on("POST", "user_verification/issue", AccountRoutes::issueVerification);
        s.on("POST", "user_verification/verify", AccountRoutes::verifyPhone);
        s.on("GET", "user/identity/authorize_uri", r -> {
            String provider = r.q("provider") == null ? "eid" : r.q("provider");
            return Json.obj("uri", r.server.origin() + "/identity/authorize?provider=" + provider + "&flow="
                    + (r.q("flow") == null ? "" : r.q("flow")) + "&state=" + r.myId());
        });
        s.on("POST", "user/identity/verify", r -> {
            JsonObject me = r.me();
            String code = Json.str(r.body, "code");
            if (code == null || !code.equals(Json.str(me, "_identity_code"))) throw new Fail(404, "not_found", "Unknown verification code");
            me.remove("_identity_code");
            me.addProperty("identity_verification", Json.has(r.body, "provider") ? Json.str(r.body, "provider") : Json.str(me, "_identity_provider"));
            return StubServer.envelope("user", Views.user(r.state, me, r.query));
        });
        s.on("POST", "user/identity/revoke", r -> {
            JsonObject user = r.own(Json.has(r.body, "user_id") ? Json.lng(r.body, "user_id") : r.myId());
            user.remove("identity_verification");
            return StubServer.envelope("user", Views.user(r.state, user, r.query));
        });
        s.on("GET", "user/{id}/notification_setting", r -> {
            JsonArray list = new JsonArray();
            list.add(Json.pub(settings(r.state, r.own(r.pLong("id")))));
            return StubServer.envelope("notification_settings", list);
        });
        s.on("POST", "user/{id}/notification_setting", r -> StubServer.envelope("notification_setting",
                Json.pub(saveSettings(settings(r.state, r.own(r.pLong("id"))), r.body))));
        s.on("PUT", "user/{id}/notification_setting/{sid}", r -> {
            JsonObject current = settings(r.state, r.own(r.pLong("id")));
            if (Json.lng(current, "id") != r.pLong("sid")) throw new Fail(404, "not_found", "No such setting");
            return StubServer.envelope("notification_setting", Json.pub(saveSettings(current, r.body)));
        });
        s.open("GET", "document/{type}", r -> {
            String text = localized(r, r.state.documents.getAsJsonObject(r.p("type")));
            if (text == null) throw new Fail(404, "not_found", "No document " + r.p("type"));
            return Json.obj("markdown", text);
        });
        s.open("POST", "string/translate", r -> {
            JsonObject out = new JsonObject();
            String locale = Json.has(r.body, "locale_key") ? Json.str(r.body, "locale_key") : r.q("locale");
            if (r.body.has("strings")) for (JsonElement e : r.body.getAsJsonArray("strings")) {
                String key = Json.str(e.getAsJsonObject(), "key");
                JsonObject texts = r.state.strings.has(key) ? r.state.strings.getAsJsonObject(key) : r.state.documents.getAsJsonObject(key);
                String text = texts == null ? null : texts.has(locale) ? Json.str(texts, locale) : Json.str(texts, "en");
                if (text != null) out.addProperty(key, text);
            }
            return Json.obj("translations", out);
        });
        s.on("POST", "parakey/user", r -> {
            JsonObject user = r.own(Json.has(r.body, "user_id") ? Json.lng(r.body, "user_id") : r.myId());
            String email = Json.has(r.body, "email") ? Json.str(r.body, "email") : Json.str(user, "email");
            if (r.state.table("users").first(u -> u != user && email.equalsIgnoreCase(Json.str(u, "parakey_email"))) != null) {
                throw new Fail(409, "parakey_email_taken", "That Parakey email belongs to another member");
            }
            user.addProperty("parakey_email", email);
            user.addProperty("_parakey_code", r.state.digits(6));
            return Json.obj("parakey_access", Json.obj("code", Json.str(user, "_parakey_code"), "email", email));
        });
        s.open("GET", "validate/national_identity", r -> Json.obj("valid", validPersonalNumber(r.q("national_identity"))));
    }

    // ---------------------------------------------------------------- sessions and users

    private static Object createSession(Req r) {
        JsonObject b = r.body;
        State s = r.state;
        JsonObject user;
        boolean created = false;
        String google = Json.str(b, "google_jwt");
        String apple = Json.str(b, "apple_jwt");
        if (google != null || apple != null) {
            String token = google != null ? google : apple;
            if (token.trim().isEmpty()) throw new Fail(401, "unauthorized", "Sign-in token missing");
            String provider = google != null ? "google" : "apple";
            JsonObject claims = claims(token);
            String subject = provider + ":" + (Json.has(claims, "sub") ? Json.str(claims, "sub") : token);
            String email = Json.str(claims, "email");
            user = s.table("users").first(u -> subject.equals(Json.str(u, "_sso_subject")));
            if (user == null && email != null) user = s.user(email);
            if (user == null) {
                created = true;
                user = newUser(s, Json.has(b, "first_name") ? Json.str(b, "first_name") : Json.str(claims, "given_name"),
                        Json.has(b, "last_name") ? Json.str(b, "last_name") : Json.str(claims, "family_name"),
                        email != null ? email : provider + "-" + Views.hmac("sso", subject).substring(0, 12) + "@users.invalid",
                        null, Json.str(b, "locale"));
                user.addProperty("email_confirmed", email != null);
            }
            if (!Json.has(user, "_sso_subject")) user.addProperty("_sso_subject", subject);
        } else {
            user = s.user(String.valueOf(Json.str(b, "email")).trim());
            String password = Json.str(b, "password");
            if (user == null || password == null || !password.equals(Json.str(user, "_password"))) {
                throw new Fail(401, "unauthorized", "Wrong email or password");
            }
        }
        if (Json.bool(user, "_deleted")) throw new Fail(401, "unauthorized", "This account is deleted");
        keepReferral(user, b);
        JsonObject session = s.table("sessions").add(Json.obj("access_token", s.token(24), "user_id", user.get("id"),
                "_device_model", Json.str(b, "device_model"), "_device_identity", Json.str(b, "device_identity"), "_created_at", s.now()));
        return Json.obj("session", Json.pub(session), "user_created", created);
    }

    /** The claims of a JWT-shaped id token; a token that is an email address counts as its email. */
    private static JsonObject claims(String token) {
        // The middle part is Base64url-decoded and parsed with no check of the token's signature,
        // and a token that does not parse still signs in, with the token text as its subject.
        // Google and Apple sign-in, unlike this stub, issue signed ID tokens whose signature,
        // issuer, audience and expiry a backend checks before it uses the claims.
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonElement e = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not a JWT: the whole token is the subject
            }
        }
        return token.matches(EMAIL) ? Json.obj("email", token, "sub", token) : new JsonObject();
    }

    private static void keepReferral(JsonObject user, JsonObject body) {
        if (Json.has(body, "google_play_install_referrer") && !Json.has(user, "_install_referrer")) {
            user.add("_install_referrer", body.get("google_play_install_referrer"));
        }
        if (Json.has(body, "campaign_link") && !Json.has(user, "_campaign_link")) user.add("_campaign_link", body.get("campaign_link"));
    }

    private static Object createUser(Req r) {
        JsonObject b = r.body;
        String email = String.valueOf(Json.str(b, "email")).trim();
        String password = Json.str(b, "password");
        if (!email.matches(EMAIL)) throw new Fail(400, "invalid_email", "Enter a valid email address");
        if (password == null || password.length() < 8) throw new Fail(400, "too_short", "The password needs at least 8 characters");
        if (r.state.user(email) != null) throw new Fail(409, "email_already_exists", "An account with this email already exists");
        JsonObject user = newUser(r.state, Json.str(b, "first_name"), Json.str(b, "last_name"), email, password, Json.str(b, "locale"));
        if (Json.has(b, "photo")) user.addProperty("photo", "upload-" + r.state.token(6));
        keepReferral(user, b);
        r.state.mail(email, "Confirm your email", r.server.origin() + "/email/confirm?user=" + Json.lng(user, "id"));
        return StubServer.envelope("user", Views.user(r.state, user, r.query));
    }

    private static JsonObject newUser(State s, String first, String last, String email, String password, String localeKey) {
        JsonObject locale = s.table("locales").first(l -> Json.str(l, "key").equals(localeKey));
        JsonObject user = Json.obj("first_name", first == null ? "" : first, "last_name", last == null ? "" : last, "email", email,
                "_password", password, "email_confirmed", false, "phone_confirmed", false, "city_id", s.config.get("default_city_id"),
                "locale_id", locale == null ? s.config.get("default_locale_id") : locale.get("id"), "time_zone", s.zone.getId(),
                "status", "active", "features", "", "roles", new JsonArray(), "_eligible_for_trial", true, "_created_at", s.now());
        return s.table("users").add(user);
    }

    private static Object updateUser(Req r) {
        State s = r.state;
        JsonObject user = r.own(r.pLong("id"));
        JsonObject b = r.body;
        if (Json.has(b, "city_id")) {
            if (s.table("cities").get(Json.lng(b, "city_id")) == null) throw new Fail(404, "not_found", "No such city");
            user.addProperty("city_id", Json.num(b, "city_id"));
        }
        if (Json.has(b, "locale_id")) {
            if (s.table("locales").get(Json.lng(b, "locale_id")) == null) throw new Fail(404, "not_found", "No such locale");
            user.addProperty("locale_id", Json.lng(b, "locale_id"));
        }
        if (Json.has(b, "email") && !Json.str(b, "email").equalsIgnoreCase(Json.str(user, "email"))) {
            String email = Json.str(b, "email").trim();
            if (!email.matches(EMAIL)) throw new Fail(400, "invalid_email", "Enter a valid email address");
            if (s.user(email) != null) throw new Fail(409, "email_already_exists", "An account with this email already exists");
            user.addProperty("email", email);
            user.addProperty("email_confirmed", false);
            s.mail(email, "Confirm your email", r.server.origin() + "/email/confirm?user=" + Json.lng(user, "id"));
        }
        if (Json.has(b, "parakey_email") && Json.str(b, "parakey_email").trim().isEmpty()) {
            // The profile form sends its hidden door-email field empty: no Parakey email.
            user.remove("parakey_email");
        } else if (Json.has(b, "parakey_email")) {
            String email = Json.str(b, "parakey_email");
            if (s.table("users").first(u -> u != user && email.equalsIgnoreCase(Json.str(u, "parakey_email"))) != null) {
                throw new Fail(409, "parakey_email_taken", "That Parakey email belongs to another member");
            }
            user.addProperty("parakey_email", email);
        }
        if (Json.has(b, "phone") && !Json.str(b, "phone").equals(Json.str(user, "phone"))) {
            user.add("phone", b.get("phone"));
            user.addProperty("phone_confirmed", false);
        }
        if (Json.has(b, "photo")) {
            if (Json.bool(user, "photo_valid") && Json.bool(user, "_photo_locked")) throw new Fail(409, "photo_already_approved", "Your photo is already approved");
            user.addProperty("photo", "upload-" + s.token(6));
            user.remove("photo_valid");
        }
        for (String name : new String[]{"first_name", "last_name"}) {
            if (Json.has(b, name) && !Json.str(b, name).trim().isEmpty()) user.addProperty(name, Json.str(b, name).trim());
        }
        if (Json.has(b, "social")) user.addProperty("social", Json.bool(b, "social"));
        if (Json.has(b, "password")) {
            String current = Json.has(b, "current_password") ? Json.str(b, "current_password") : Json.str(b, "old_password");
            if (current != null && !current.equals(Json.str(user, "_password"))) throw new Fail(403, "forbidden", "The current password is wrong");
            if (Json.str(b, "password").length() < 8) throw new Fail(400, "too_short", "The password needs at least 8 characters");
            user.addProperty("_password", Json.str(b, "password"));
        }
        JsonObject settings = settings(s, user);
        if (Json.has(b, "marketing")) for (String k : new String[]{"marketing_email", "marketing_push", "marketing_sms"}) settings.add(k, b.get("marketing"));
        for (String k : new String[]{"marketing_email", "marketing_push", "marketing_sms"}) if (Json.has(b, k)) settings.add(k, b.get(k));
        return StubServer.envelope("user", Views.user(s, user, r.query));
    }

    // ---------------------------------------------------------------- verification

    private static Object issueVerification(Req r) {
        State s = r.state;
        JsonObject me = r.me();
        if ("EMAIL".equalsIgnoreCase(Json.str(r.body, "type"))) {
            if (Json.bool(me, "email_confirmed")) throw new Fail(409, "verification_verified", "Your email is already confirmed");
            s.mail(Json.str(me, "email"), "Confirm your email", r.server.origin() + "/email/confirm?user=" + Json.lng(me, "id"));
            return Reply.noContent();
        }
        String phone = String.valueOf(Json.str(r.body, "phone")).replaceAll("[\\s()-]", "");
        if (!phone.matches("\\+\\d{8,15}")) throw new Fail(400, "invalid_phone", "Enter the number with its country code");
        if (phone.equals(Json.str(me, "phone")) && Json.bool(me, "phone_confirmed")) throw new Fail(409, "verification_verified", "This number is already verified");
        if (s.table("users").first(u -> u != me && phone.equals(Json.str(u, "phone")) && Json.bool(u, "phone_confirmed")) != null) {
            throw new Fail(409, "conflict", "The number belongs to another account");
        }
        String code = s.digits(6);
        me.addProperty("_pending_phone", phone);
        me.addProperty("_sms_code", code);
        me.addProperty("_sms_code_at", Json.iso(s.now()));
        s.outbox.add(Json.obj("to", phone, "subject", "SMS", "body", "Your code is " + code, "sent_at", s.now()));
        return Reply.noContent();
    }

    private static Object verifyPhone(Req r) {
        JsonObject me = r.me();
        String code = Json.str(r.body, "code");
        if (!Json.has(me, "_sms_code") || code == null || !code.trim().equals(Json.str(me, "_sms_code"))) {
            throw new Fail(404, "not_found", "Wrong code");
        }
        if (Json.time(me, "_sms_code_at").plus(Duration.ofMinutes(10)).isBefore(r.state.now())) throw new Fail(410, "expired", "The code has expired");
        me.add("phone", me.get("_pending_phone"));
        me.addProperty("phone_confirmed", true);
        me.remove("_pending_phone");
        me.remove("_sms_code");
        me.remove("_sms_code_at");
        return Reply.noContent();
    }

    /** Luhn check of a Swedish personal number (10 or 12 digits, optional separator). */
    static boolean validPersonalNumber(String number) {
        if (number == null) return false;
        String digits = number.replaceAll("[-+\\s]", "");
        if (!digits.matches("\\d{10}|\\d{12}")) return false;
        if (digits.length() == 12) digits = digits.substring(2);
        int sum = 0;
        for (int i = 0; i < 10; i++) {
            int d = (digits.charAt(i) - '0') * (i % 2 == 0 ? 2 : 1);
            sum += d > 9 ? d - 9 : d;
        }
        return sum % 10 == 0;
    }

    // ---------------------------------------------------------------- settings and texts

    /** The user's notification settings, made from the default types on first use. */
    static JsonObject settings(State s, JsonObject user) {
        long id = Json.lng(user, "id");
        JsonObject found = s.table("notification_settings").first(x -> Json.lng(x, "_user_id") == id);
        if (found != null) return found;
        return s.table("notification_settings").add(Json.obj("_user_id", id, "marketing_email", false, "marketing_push", false,
                "marketing_sms", false, "types", s.rules.getAsJsonArray("notification_types").deepCopy()));
    }

    private static JsonObject saveSettings(JsonObject current, JsonObject body) {
        for (String k : new String[]{"marketing_email", "marketing_push", "marketing_sms"}) if (body.has(k)) current.add(k, body.get(k));
        if (body.has("types") && body.get("types").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("types")) {
                JsonObject sent = e.getAsJsonObject();
                for (JsonElement t : current.getAsJsonArray("types")) {
                    JsonObject type = t.getAsJsonObject();
                    if (Json.same(type.get("key"), Json.str(sent, "key")) && sent.has("enabled")) type.add("enabled", sent.get("enabled"));
                }
            }
        }
        return current;
    }

    private static String localized(Req r, JsonObject texts) {
        if (texts == null) return null;
        String locale = r.q("locale");
        return locale != null && texts.has(locale) ? Json.str(texts, locale) : Json.str(texts, "en");
    }

    // ---------------------------------------------------------------- outside the API path

    /** The identity provider's pages (authorize, then the callback the app's web view catches) and images. */
    static Object outside(StubServer server, String method, String path, Map<String, String> query) {
        State s = server.state();
        // Any user id given in state gets a code and a redirect straight back to the callback,
        // with no step where the person proves who they are. An eID provider's authorize page,
        // unlike this stub, has the person identify themselves before it redirects with a code.
        if (path.equals("/identity/authorize")) {
            synchronized (s) {
                JsonObject user = query.get("state") == null ? null : s.user(Long.parseLong(query.get("state")));
                if (user == null) return new Reply(302, null, null, server.origin() + "/callback/eid?error=access_denied&error_description=unknown+user");
                String code = s.token(8);
                user.addProperty("_identity_code", code);
                user.addProperty("_identity_provider", query.getOrDefault("provider", "eid"));
                return new Reply(302, null, null, server.origin() + "/callback/eid?code=" + code);
            }
        }
        if (path.equals("/callback/eid")) {
            return html("<p>Identity check finished. You can return to the app.</p>");
        }
        if (path.startsWith("/api/v1/image/")) {
            return image(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.equals("/") || path.isEmpty()) {
            return new Reply(200, "text/plain; charset=utf-8", ("Stub API server, base URL " + server.baseUrl()).getBytes(StandardCharsets.UTF_8), null);
        }
        throw new Fail(404, "not_found", "No route " + method + " " + path);
    }

    private static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!doctype html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), null);
    }

    /** A small PNG whose colour comes from the image id, so each photo looks different. */
    private static Reply image(String name) {
        int rgb = name.hashCode() & 0xffffff;
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, (x + y) % 16 < 8 ? rgb : new Color(rgb).darker().getRGB());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Reply(200, "image/png", out.toByteArray(), null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
