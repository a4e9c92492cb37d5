/*
 * Answers the app's HTTP requests from one JSON seed and in-memory maps. start reads seed.json,
 * binds an ephemeral loopback port and sends every path to serve. serve merges the query pairs and
 * the urlencoded body pairs into one Req, then picks the exact route, or else the longest
 * registered prefix ending in "/". It runs the handler while holding the server's monitor, so the
 * handlers that Catalogue, Accounts, Sales and SeatApi register share sessions, accounts and seat
 * locks without further locking. A handler's return value is wrapped as {"code":0,"msg":...}
 * unless it is a Raw. A Fail sends its own code and text, any other exception sends code 50000,
 * and only an unknown path gets HTTP 404.
 */
package com.ht.ShakeMovie.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement for the app's own backend, which can't be had. It serves only the endpoints the
 * app calls (MovieApi, StatReporter), each reply computed from the seed data (seed.json beside this
 * class, read from the class path) and the in-memory state the requests build up. It listens on
 * 127.0.0.1 only.
 *
 * The app is pointed at it with AppState.baseUrl = baseUrl(); its apiUrl is baseUrl + "/api", so
 * API calls arrive under the path prefix {@link #API}. Replies are {"code":0,"msg":...} or
 * {"code":N,"error":"..."} (MovieApi.checkResponse), except where a handler returns a {@link Raw}.
 *
 * Run alone: java -cp ... com.ht.ShakeMovie.server.MovieServer (prints the base URL).
 */
public final class MovieServer {
    /** The path prefix of the API calls (MovieServiceManager: apiUrl = baseUrl + "/api"). */
    public static final String API = "/api";
    static final String JSON = "application/json; charset=utf-8";

    /** Error codes of this server. 10001 is left alone: the app shows a fixed "busy" text for it. */
    static final int E_PARAM = 40001, E_DATA = 40002, E_NO_PATH = 40400, E_CITY = 30001, E_INTERNAL = 50000;

    /** A refused request: becomes {"code":code,"error":message}. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply sent as it is, not wrapped in the envelope. */
    static final class Raw {
        final String type, body;
        /** The reply bytes when they are not text (images, downloads), else null. */
        final byte[] bytes;

        Raw(String type, String body) {
            this.type = type;
            this.body = body;
            this.bytes = null;
        }

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.body = null;
            this.bytes = bytes;
        }
    }

    /** One request: method, path, the part of the path after a prefix route, and the parameters. */
    static final class Req {
        final String method, path;
        String rest = "";
        final Map<String, String> params = new HashMap<>();
        /** The pairs of the urlencoded form body alone (they are in params too). */
        final Map<String, String> form = new HashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String opt(String name) {
            return params.get(name);
        }

        String need(String name) throws Fail {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Fail(E_PARAM, "缺少参数 " + name);
            return v;
        }

        /** A parameter that only the form body may carry (a password), never the query. */
        String needForm(String name) throws Fail {
            String v = form.get(name);
            if (v == null || v.isEmpty()) throw new Fail(E_PARAM, "缺少参数 " + name);
            return v;
        }

        /** The "lat,lng" parameter as two numbers, or null when absent or not numbers. */
        double[] geo(String name) {
            String v = params.get(name);
            if (v == null) return null;
            String[] s = v.split(",");
            try {
                return s.length == 2 ? new double[]{Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim())} : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** Handles one endpoint: returns the "msg" payload (or a Raw reply), or throws Fail. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A device session, keyed by the uid parameter (the app's auth key, not an account id). */
    static final class Session {
        final String uid;
        String device, city;
        double lat, lng;
        long created, lastLogon;
        /** The account bound to this device, null for a guest. Set by the user endpoints. */
        String account;

        Session(String uid) {
            this.uid = uid;
            this.created = System.currentTimeMillis();
        }
    }

    final JSONObject seed;
    /** Full path -> handler; a key ending in "/" matches every path under it. */
    private final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Stat events posted to /history: {"url","ts"}. */
    final List<JSONObject> events = new ArrayList<>();
    /** The data version /history reports; the app compares it with the one it stored first. */
    String dataVersion;
    /** Per show id, the seat ids taken by orders: /sale/seat shows them taken, the seat lock/unlock calls write them. */
    final Map<String, Set<String>> lockedSeats = new HashMap<>();
    /** The read-only catalogue (shows, offers, seat maps), set by Catalogue.register. */
    Catalogue catalogue;
    /** Account id -> account, and "guest:" + uid -> a guest device's book (Accounts). */
    final Map<String, Accounts.Account> accounts = new HashMap<>();
    /** The users part (Accounts), set by Accounts.register. */
    Accounts users;
    private HttpServer http;
    private ExecutorService pool;

    MovieServer(String seedText) throws Exception {
        seed = new JSONObject(seedText);
        dataVersion = String.format("%08x", seedText.hashCode());
        api("/common/logon", this::logon);
        api("/common/getcitylist", this::cityList);
        api("/history", this::history);
        Catalogue.register(this);
        Accounts.register(this);
        Sales.register(this);
        SeatApi.register(this);
    }

    void api(String path, Handler h) {
        routes.put(API + path, h);
    }

    /** A route outside the API prefix (static files and pages under baseUrl). */
    void page(String path, Handler h) {
        routes.put(path, h);
    }

    // ---- endpoints ----

    /** POST /common/logon, form uid, geo, city, device: the device session; fails for a city not served. */
    private Object logon(Req r) throws Exception {
        String uid = r.need("uid");
        String name = r.need("city");
        Session s = sessions.computeIfAbsent(uid, Session::new);
        double[] geo = r.geo("geo");
        if (geo != null) {
            s.lat = geo[0];
            s.lng = geo[1];
        }
        if (r.opt("device") != null) s.device = r.opt("device");
        s.lastLogon = System.currentTimeMillis();
        JSONObject city = city(name);
        s.city = city == null ? name : city.optString("name");
        // StartupLoadTask/LoginTask read any non-zero code as "this city is not served".
        if (city == null) throw new Fail(E_CITY, "电影摇摇暂不支持" + name);
        return new JSONObject().put("uid", uid).put("city", s.city).put("cityid", city.getString("id"));
    }

    /** GET /common/getcitylist: [{"cityid","cityName","geo":"lat,lng","pinyin","hot"}]. */
    private Object cityList(Req r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray cities = seed.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            out.put(new JSONObject()
                    .put("cityid", c.getString("id"))
                    .put("cityName", c.getString("name"))
                    .put("geo", c.getDouble("lat") + "," + c.getDouble("lng"))
                    .put("pinyin", c.getString("pinyin"))
                    .put("hot", c.optInt("hot")));
        }
        return out;
    }

    /** POST /history, form data={"data":[{"url","ts"}...]}: keeps the events; {"code":0,"data":version}. */
    private Object history(Req r) throws Exception {
        JSONArray list;
        try {
            list = new JSONObject(r.need("data")).getJSONArray("data");
        } catch (org.json.JSONException e) {
            throw new Fail(E_DATA, "data 不是 {\"data\":[...]}");
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            if (!e.optString("url").isEmpty()) events.add(e); // flushPending sends an empty url
        }
        return new Raw(JSON, new JSONObject().put("code", 0).put("data", dataVersion).toString());
    }

    /** The seed city with this name ("北京" and "北京市" both match), or null. */
    JSONObject city(String name) {
        String n = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        JSONArray cities = seed.optJSONArray("cities");
        for (int i = 0; cities != null && i < cities.length(); i++) {
            JSONObject c = cities.optJSONObject(i);
            if (c.optString("name").equals(n)) return c;
        }
        return null;
    }

    // ---- state seen by tests ----

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** What the app sent and the server only keeps (Accounts): "feedback", "shares" or "qqPosts". */
    public synchronized List<JSONObject> kept(String kind) {
        return new ArrayList<>(kind.equals("feedback") ? users.feedback : kind.equals("shares") ? users.shares : users.qqPosts);
    }

    public synchronized String sessionCity(String uid) {
        Session s = sessions.get(uid);
        return s == null ? null : s.city;
    }

    // ---- HTTP ----

    public static MovieServer start() {
        try (InputStream in = MovieServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the class path");
            MovieServer s = new MovieServer(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.pool = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "movie-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("MovieServer did not start", e);
        }
    }

    /** What AppState.baseUrl should be; the API is under baseUrl() + API. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        String type = JSON, body;
        byte[] raw = null;
        int code = 0;
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath());
        try {
            parse(ex.getRequestURI().getRawQuery(), r.params);
            byte[] form = ex.getRequestBody().readAllBytes();
            if (form.length > 0) {
                parse(new String(form, StandardCharsets.ISO_8859_1), r.form);
                r.params.putAll(r.form);
            }
            Handler h = route(r);
            if (h == null) throw new Fail(E_NO_PATH, "没有这个接口: " + r.path);
            Object out;
            synchronized (this) {
                out = h.handle(r);
            }
            if (out instanceof Raw) {
                type = ((Raw) out).type;
                body = ((Raw) out).body;
                raw = ((Raw) out).bytes;
            } else {
                body = new JSONObject().put("code", 0).put("msg", out == null ? JSONObject.NULL : out).toString();
            }
        } catch (Fail f) {
            code = f.code;
            body = error(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = E_INTERNAL;
            body = error(E_INTERNAL, String.valueOf(e));
        }
        System.out.println("[MovieServer] " + r.method + " " + r.path + " -> " + code);
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code == E_NO_PATH ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Handler route(Req r) {
        Handler h = routes.get(r.path);
        if (h != null) return h;
        String best = null;
        for (String k : routes.keySet())
            if (k.endsWith("/") && r.path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        if (best == null) return null;
        r.rest = decode(r.path.substring(best.length()));
        return routes.get(best);
    }

    private static String error(int code, String text) {
        try {
            return new JSONObject().put("code", code).put("error", text).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a=b&c=d pairs (query or urlencoded form, UTF-8; raw non-ASCII bytes are taken as UTF-8). */
    private static void parse(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        String t = s.chars().allMatch(c -> c < 0x100)
                ? new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : s;
        try {
            return URLDecoder.decode(t, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return t;
        }
    }

    public static void main(String[] args) {
        MovieServer s = start();
        System.out.println(s.baseUrl());
    }
}
