// Stand-in backend for the app's tests and start command: the app's REST API served on 127.0.0.1
// by the JDK's HttpServer, answering from the in-memory State (seeded from stubserver/seed.json).
// Every charge fails with payment_failed (billing is unpaid) unless test code marked the user's
// payment method as paying (the user's _payment_method_paying flag, set by the tests' JobHarness).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** Path prefix of the app's API (its Retrofit base URL ends with it). */
    public static final String API_PREFIX = "/api/v44/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile boolean reachable = true;

    private StubServer(int port) throws IOException {
        state = new State(State.readSeed());
        AccountRoutes.register(this);
        CatalogRoutes.register(this);
        BookingRoutes.register(this);
        MembershipRoutes.register(this);
        SocialRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's Retrofit base URL for this server, e.g. http://127.0.0.1:8080/api/v44/ */
    public String baseUrl() {
        return origin() + API_PREFIX;
    }

    String origin() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    /** "METHOD /path?query" of every request served so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Test hook: while false, every connection is closed unanswered, as when the phone's network
     * is down; the state is kept for when it comes back.
     */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: StubServer [port]. Runs until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req req);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer re = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(re, "([^/]+)");
            }
            m.appendTail(re);
            pattern = Pattern.compile(re.toString());
        }
    }

    /** A route that needs a signed-in caller (X-Access-Token of a live session). */
    void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    /** A route open to guests too; the caller is still known when a token is sent. */
    void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    /** An error answer with the body ApiHelper.parseApiError reads. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;
        final JsonObject meta = new JsonObject();

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        /** Adds an entry to the error's meta (the app reads price and class_id). */
        Fail meta(String key, Object value) {
            meta.add(key, Json.of(value));
            return this;
        }
    }

    /** A non-JSON or non-200 answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final String location;

        Reply(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }

        static Reply noContent() {
            return new Reply(204, null, null, null);
        }
    }

    /** One request: path parameters, query, JSON body and the signed-in caller (if any). */
    static final class Req {
        final String method;
        final Map<String, String> query;
        final Map<String, String> params = new LinkedHashMap<>();
        final JsonObject body;
        final JsonObject session;
        final JsonObject caller;
        final StubServer server;
        final State state;

        Req(StubServer server, String method, Map<String, String> query, JsonObject body, JsonObject session, JsonObject caller) {
            this.server = server;
            this.state = server.state;
            this.method = method;
            this.query = query;
            this.body = body;
            this.session = session;
            this.caller = caller;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        boolean flag(String name) {
            return "true".equalsIgnoreCase(query.get(name));
        }

        long qLong(String name) {
            String v = q(name);
            return v == null ? 0 : Long.parseLong(v);
        }

        String p(String name) {
            return params.get(name);
        }

        long pLong(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw new Fail(404, "not_found", "No such id: " + params.get(name));
            }
        }

        JsonObject me() {
            if (caller == null) throw new Fail(401, "unauthorized", "Sign in first");
            return caller;
        }

        long myId() {
            return Json.lng(me(), "id");
        }

        /** The user a user-scoped request names; only that user (or an admin) may use it. */
        JsonObject own(long userId) {
            JsonObject me = me();
            if (userId != Json.lng(me, "id") && !Rules.isAdmin(me)) throw new Fail(403, "forbidden", "Not your account");
            JsonObject u = state.user(userId);
            if (u == null) throw new Fail(404, "not_found", "No such user");
            return u;
        }
    }

    /** {key: payload, metadata: {pagination: {next_cursor: null}}}: the envelope BaseResponse.Deserializer reads. */
    static JsonObject envelope(String key, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.add(key, payload);
        o.add("metadata", Json.obj("pagination", Json.obj("next_cursor", null)));
        return o;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        if (!reachable) {
            ex.close();
            return;
        }
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        requests.add(method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
        try {
            Object result;
            if (rawPath.startsWith(API_PREFIX)) {
                result = dispatch(ex, method, rawPath.substring(API_PREFIX.length()), rawQuery);
            } else {
                result = AccountRoutes.outside(this, method, rawPath, query(rawQuery));
            }
            send(ex, result);
        } catch (Fail f) {
            sendError(ex, f.status, f.code, f.getMessage(), f.meta);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(ex, 500, "none", "Stub server error: " + e, new JsonObject());
        } finally {
            ex.close();
        }
    }

    private Object dispatch(HttpExchange ex, String method, String path, String rawQuery) throws IOException {
        Map<String, String> query = query(rawQuery);
        byte[] bytes = ex.getRequestBody().readAllBytes();
        JsonObject body = new JsonObject();
        if (bytes.length > 0) {
            try {
                JsonElement parsed = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "bad_request", "Body is not JSON");
            }
        }
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(method)) continue;
            synchronized (state) {
                JsonObject session = sessionOf(ex.getRequestHeaders().getFirst("X-Access-Token"));
                JsonObject caller = session == null ? null : state.user(Json.lng(session, "user_id"));
                if (caller != null && Json.bool(caller, "_deleted")) caller = null;
                if (r.auth && caller == null) throw new Fail(401, "unauthorized", "Session is not valid");
                Req req = new Req(this, method, query, body, session, caller);
                for (int i = 0; i < r.names.size(); i++) {
                    req.params.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                return r.handler.handle(req);
            }
        }
        if (pathKnown) throw new Fail(405, "method_not_allowed", method + " not allowed on " + path);
        System.err.println("Stub server: no route for " + method + " " + path);
        throw new Fail(404, "not_found", "No route " + method + " " + path);
    }

    private JsonObject sessionOf(String token) {
        if (token == null || token.isEmpty()) return null;
        JsonObject s = state.table("sessions").first(x -> token.equals(Json.str(x, "access_token")));
        return s == null || Json.bool(s, "_revoked") ? null : s;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            q.put(k, v);
        }
        return q;
    }

    private void send(HttpExchange ex, Object result) throws IOException {
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (result == null) result = Reply.noContent();
        if (result instanceof Reply) {
            Reply r = (Reply) result;
            if (r.contentType != null) ex.getResponseHeaders().set("Content-Type", r.contentType);
            if (r.location != null) ex.getResponseHeaders().set("Location", r.location);
            if (r.body == null || r.status == 204) {
                ex.sendResponseHeaders(r.status, -1);
            } else {
                ex.sendResponseHeaders(r.status, r.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(r.body);
                }
            }
            return;
        }
        write(ex, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) result));
    }

    /**
     * Errors go out as text/plain holding the JSON error object: ApiHelper.parseApiError reads the
     * body whatever its type, and the app's retry (RetryWithBackoff) stops only on plain-text
     * errors, so a refusal reaches the screen instead of being retried for ever.
     */
    private void sendError(HttpExchange ex, int status, String code, String message, JsonObject meta) throws IOException {
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        JsonObject error = Json.obj("status_code", status, "code", code, "type", status >= 500 ? "server_error" : "request_error",
                "message", message);
        if (meta.size() > 0) error.add("meta", meta);
        write(ex, status, "text/plain; charset=utf-8", gson.toJson(Json.obj("error", error)));
    }

    private static void write(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
