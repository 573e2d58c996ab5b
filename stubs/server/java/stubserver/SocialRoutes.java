// Stand-in backend for the app's tests and start command: friends, friend requests (direct, or a
// shareable token that another member receives before its expiry), answers to them, and class
// invites to friends.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

final class SocialRoutes {
    private SocialRoutes() {}

    static void register(StubServer s) {
        s.on("GET", "friend", r -> {
            long userId = Json.lng(r.own(r.qLong("user_id")), "id");
            JsonArray list = new JsonArray();
            for (JsonObject f : r.state.table("friends").where(f -> Json.lng(f, "_owner_id") == userId)) list.add(friend(r.state, f));
            return StubServer.envelope("friends", list);
        });
        s.on("DELETE", "friend/{id}", r -> {
            JsonObject f = r.state.table("friends").get(r.pLong("id"));
            if (f == null || Json.lng(f, "_owner_id") != r.myId()) throw new Fail(404, "not_found", "No such friend");
            JsonObject back = mirror(r.state, f);
            r.state.table("friends").remove(r.pLong("id"));
            if (back != null) r.state.table("friends").remove(Json.lng(back, "id"));
            return Reply.noContent();
        });
        s.on("GET", "friend_request", r -> {
            long userId = Json.lng(r.own(r.qLong("user_id")), "id");
            JsonArray list = new JsonArray();
            for (JsonObject fr : r.state.table("friend_requests").where(x -> !Json.bool(x, "_answered")
                    && (Json.lng(x, "to_user_id") == userId || Json.lng(x, "from_user_id") == userId)
                    && (!r.flag("has_to_user") || Json.lng(x, "to_user_id") != 0))) {
                list.add(request(r.state, fr));
            }
            return StubServer.envelope("friend_requests", list);
        });
        s.on("POST", "friend_request", SocialRoutes::create);
        s.on("POST", "friend_request/{token}/receive", SocialRoutes::receive);
        s.on("POST", "friend_request/{id}/respond", SocialRoutes::respond);
        s.on("POST", "class/{id}/invite", r -> {
            JsonObject c = r.state.table("classes").get(r.pLong("id"));
            if (c == null || Json.bool(c, "deleted")) throw new Fail(404, "not_found", "No such class");
            List<Long> ids = new ArrayList<>();
            if (r.body.has("user_ids")) for (JsonElement e : r.body.getAsJsonArray("user_ids")) ids.add(e.getAsLong());
            if (ids.isEmpty()) throw new Fail(400, "bad_request", "Choose friends to invite");
            for (long id : ids) if (!friends(r.state, r.myId(), id)) throw new Fail(403, "forbidden", "You can only invite friends");
            JsonObject me = r.me();
            for (long id : ids) {
                r.state.table("invites").add(Json.obj("type", "class", "code", "CLS-" + r.state.token(4).toUpperCase(), "_owner_id", r.myId(),
                        "_user_id", id, "class_id", Json.lng(c, "id"), "studio_id", Json.str(c, "studio_id"), "created_at", r.state.now()));
                r.state.notify(id, "CLASS_INVITE", Json.str(me, "first_name") + " invited you",
                        Json.str(me, "first_name") + " wants you to join " + Json.str(c, "title") + ".",
                        Json.obj("class_id", String.valueOf(Json.lng(c, "id")), "studio_id", Json.str(c, "studio_id"), "user_photo", Json.str(me, "photo")));
            }
            return Reply.noContent();
        });
    }

    static boolean friends(State s, long a, long b) {
        return s.table("friends").first(f -> Json.lng(f, "_owner_id") == a && Json.lng(f, "friend_user_id") == b) != null;
    }

    private static JsonObject mirror(State s, JsonObject f) {
        return s.table("friends").first(x -> Json.lng(x, "_owner_id") == Json.lng(f, "friend_user_id") && Json.lng(x, "friend_user_id") == Json.lng(f, "_owner_id"));
    }

    private static JsonObject friend(State s, JsonObject f) {
        JsonObject o = Json.pub(f);
        JsonObject u = s.user(Json.lng(f, "friend_user_id"));
        if (u != null) o.add("friend_user", Views.publicUser(u));
        return o;
    }

    private static JsonObject request(State s, JsonObject fr) {
        JsonObject o = Json.pub(fr);
        JsonObject from = s.user(Json.lng(fr, "from_user_id"));
        JsonObject to = s.user(Json.lng(fr, "to_user_id"));
        if (from != null) o.add("from_user", Views.publicUser(from));
        if (to != null) o.add("to_user", Views.publicUser(to));
        return o;
    }

    private static JsonObject pending(State s, long from, long to) {
        return s.table("friend_requests").first(x -> !Json.bool(x, "_answered") && Json.lng(x, "from_user_id") == from && Json.lng(x, "to_user_id") == to);
    }

    /** A request to a member, or (without to_user_id) a link token any member may receive until it expires. */
    private static Object create(Req r) {
        State s = r.state;
        long from = Json.has(r.body, "from_user_id") ? Json.lng(r.body, "from_user_id") : r.myId();
        r.own(from);
        long to = Json.lng(r.body, "to_user_id");
        if (to != 0) {
            if (s.user(to) == null) throw new Fail(404, "not_found", "No such member");
            if (to == from) throw new Fail(409, "conflict", "That is you");
            if (friends(s, from, to)) throw new Fail(409, "already_friends", "You are already friends");
            if (pending(s, from, to) != null || pending(s, to, from) != null) throw new Fail(409, "already_friend_requested", "A request is already waiting");
        }
        JsonObject fr = s.table("friend_requests").add(Json.obj("from_user_id", from, "to_user_id", to, "token", s.token(8),
                "_expires_at", Json.iso(s.now().plus(Duration.ofDays(Json.num(s.rules, "friend_request_days"))))));
        if (to != 0) {
            JsonObject me = s.user(from);
            s.notify(to, "FRIEND_REQUEST", "Friend request", Json.str(me, "first_name") + " wants to be your friend.",
                    Json.obj("user_photo", Json.str(me, "photo")));
        }
        return StubServer.envelope("friend_request", request(s, fr));
    }

    private static Object receive(Req r) {
        State s = r.state;
        long userId = Json.has(r.body, "user_id") ? Json.lng(r.body, "user_id") : r.myId();
        r.own(userId);
        JsonObject fr = s.table("friend_requests").first(x -> r.p("token").equals(Json.str(x, "token")));
        if (fr == null || Json.bool(fr, "_answered")) throw new Fail(404, "not_found", "Unknown friend request");
        if (Json.has(fr, "_expires_at") && !Json.time(fr, "_expires_at").isAfter(s.now())) throw new Fail(410, "expired", "The link has expired");
        long from = Json.lng(fr, "from_user_id");
        if (from == userId) throw new Fail(409, "conflict", "That is your own link");
        if (friends(s, from, userId)) throw new Fail(409, "already_friends", "You are already friends");
        if (Json.lng(fr, "to_user_id") == userId || pending(s, from, userId) != null) throw new Fail(409, "already_friend_requested", "The request is already waiting");
        if (Json.lng(fr, "to_user_id") != 0) throw new Fail(409, "conflict", "The link was used by someone else");
        fr.addProperty("to_user_id", userId);
        return StubServer.envelope("friend_request", request(s, fr));
    }

    private static Object respond(Req r) {
        State s = r.state;
        JsonObject fr = s.table("friend_requests").get(r.pLong("id"));
        if (fr == null || Json.bool(fr, "_answered") || Json.lng(fr, "to_user_id") != r.myId()) throw new Fail(404, "not_found", "No such friend request");
        fr.addProperty("_answered", true);
        if (!Json.bool(r.body, "accept")) return Json.obj("from_friend", null, "to_friend", null);
        long from = Json.lng(fr, "from_user_id");
        long to = r.myId();
        JsonObject fromFriend = s.table("friends").add(Json.obj("_owner_id", from, "friend_user_id", to));
        JsonObject toFriend = s.table("friends").add(Json.obj("_owner_id", to, "friend_user_id", from));
        JsonObject me = r.me();
        s.notify(from, "FRIEND_REQUEST_ACCEPTED", "New friend", Json.str(me, "first_name") + " accepted your friend request.",
                Json.obj("user_photo", Json.str(me, "photo")));
        return Json.obj("from_friend", friend(s, fromFriend), "to_friend", friend(s, toFriend));
    }
}
