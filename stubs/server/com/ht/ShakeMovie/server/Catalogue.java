/*
 * Builds its maps once from the server's seed, then answers every routed request by recomputing
 * the shows, prices and offers for the current day. None of these are stored. The only state that
 * changes between calls is the per-uid set of delivered notifications and the random source used
 * by recommend. show and offer are package-visible so the sale code can resolve ids the same way
 * the catalogue endpoints build them.
 */
package com.ht.ShakeMovie.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * The read-only catalogue of the replacement server: movies, cinemas, their shows, ticket offers,
 * seat maps, comments, posters, notifications and the app version, all computed from the seed and
 * the request (city, cinema, movie, day, the user's position). Also serves the static files the app
 * loads from baseUrl + path: images (/img/), movie intro pages (/intro/), offer pages (/deal/) and
 * the update download (/download/).
 *
 * Rules: a cinema shows its seed "movies"; movie j plays in hall j % halls, and the movies sharing a
 * hall take turns over the day's "times" (offset by the cinema's place in the seed and by the day),
 * every day from today for "days" days. A show's price is the cinema's price plus the format's extra and, from the
 * "peak" time on, peakAdd. A show id is cid-mid-yyyyMMdd-HHmm; a seat id is row_seat (labels).
 * Offer ids (tid): G-cid (group-buy), E-cid (e-ticket), S-cid-mid (seat selection).
 */
final class Catalogue {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final MovieServer server;
    private final Map<String, JSONObject> movies = new LinkedHashMap<>();
    private final Map<String, JSONObject> cinemas = new LinkedHashMap<>();
    private final Map<String, JSONObject> venders = new HashMap<>();
    private final JSONObject schedule, offers, version;
    private final JSONArray layouts, comments, notifications;
    /** uid -> indexes of the seed notifications already delivered to it. */
    private final Map<String, Set<Integer>> delivered = new HashMap<>();
    private final Random random = new Random();

    private Catalogue(MovieServer server) throws Exception {
        this.server = server;
        JSONObject seed = server.seed;
        JSONArray a = seed.getJSONArray("movies");
        for (int i = 0; i < a.length(); i++) movies.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
        a = seed.getJSONArray("cinemas");
        for (int i = 0; i < a.length(); i++) cinemas.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
        a = seed.getJSONArray("venders");
        for (int i = 0; i < a.length(); i++) venders.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
        schedule = seed.getJSONObject("schedule");
        offers = seed.getJSONObject("offers");
        version = seed.getJSONObject("version");
        layouts = seed.getJSONArray("layouts");
        comments = seed.getJSONArray("comments");
        notifications = seed.getJSONArray("notifications");
    }

    static void register(MovieServer s) throws Exception {
        Catalogue c = new Catalogue(s);
        s.catalogue = c;
        s.api("/notification/latest", c::notifications);
        s.api("/version/getLatest", c::latestVersion);
        s.api("/common/recommend", c::recommend);
        s.api("/common/lprice", c::lowestPrices);
        s.api("/common/movie/amids", c::movieIds);
        s.api("/common/movie/", c::movies);
        s.api("/common/movie/comment/", c::comments);
        s.api("/common/movie/poster/", c::posters);
        s.api("/common/mcnum", c::cinemaCounts);
        s.api("/common/onshow", c::onShow);
        s.api("/common/cinema/acids", c::cinemaIds);
        s.api("/common/cinema/", c::cinemas);
        s.api("/common/officialticket", c::officialTickets);
        s.api("/common/hotmovie", c::hotMovies);
        s.api("/common/showtimes", c::showtimes);
        s.api("/common/discount", c::discounts);
        s.api("/common/discount-groupbuy-only", c::groupBuys);
        s.api("/sale/showtime", c::saleShowtimes);
        s.api("/sale/seat", c::seats);
        s.page("/img/", c::image);
        s.page("/intro/", c::intro);
        s.page("/deal/", c::deal);
        s.page("/download/", c::download);
    }

    // ---- startup, notifications, version ----

    /** GET /notification/latest: {"notifications":[{"notificationText","type","movieId"}]}, each seed notice once per uid, only for movies shown in the city. */
    private Object notifications(MovieServer.Req r) throws Exception {
        String city = city(r);
        Set<Integer> seen = delivered.computeIfAbsent(r.need("uid"), k -> new HashSet<>());
        JSONArray out = new JSONArray();
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject n = notifications.getJSONObject(i);
            if (seen.contains(i) || cinemasShowing(city, n.getString("movie")).isEmpty()) continue;
            seen.add(i);
            out.put(new JSONObject().put("notificationText", n.getString("text")).put("type", n.getInt("type"))
                    .put("movieId", n.getString("movie")));
        }
        return new JSONObject().put("notifications", out);
    }

    /** GET /version/getLatest?channel=&os=: {"rowid","channel","os","latest","url"}; url is the download on this server. */
    private Object latestVersion(MovieServer.Req r) throws Exception {
        String channel = r.need("channel"), os = r.need("os");
        if (!"android".equals(os)) throw new MovieServer.Fail(MovieServer.E_DATA, "没有 " + os + " 版本");
        String latest = version.getString("latest");
        return new JSONObject().put("rowid", channel + "-" + os + "-" + latest).put("channel", channel).put("os", os)
                .put("latest", latest).put("url", server.baseUrl() + version.getString("file"));
    }

    /** GET /download/<file>: the update package named by the version record. */
    private Object download(MovieServer.Req r) throws Exception {
        if (!r.path.equals(version.getString("file"))) throw new MovieServer.Fail(MovieServer.E_NO_PATH, "没有这个文件: " + r.path);
        // The body is a fixed one-line UTF-8 text naming the version, not an Android package
        // archive, even though it is sent with the package-archive content type, so an installer
        // receiving it would not get an installable file.
        byte[] apk = ("ShakeMovie " + version.getString("latest") + " update package\n").getBytes(StandardCharsets.UTF_8);
        return new MovieServer.Raw("application/vnd.android.package-archive", apk);
    }

    // ---- catalogue ----

    /** GET /common/recommend?[pmids=]: {"movie","cinema","showtimes"}, a random showing near geo, not of the pmids movies when others are left. */
    private Object recommend(MovieServer.Req r) throws Exception {
        String city = city(r);
        double[] at = position(r);
        if (at == null) throw new MovieServer.Fail(MovieServer.E_PARAM, "缺少位置 geo");
        List<JSONObject> near = new ArrayList<>(), all = cinemasIn(city);
        JSONObject nearest = null;
        for (JSONObject c : all) {
            double km = distanceKm(at, c);
            if (km <= schedule.getDouble("nearKm")) near.add(c);
            if (nearest == null || km < distanceKm(at, nearest)) nearest = c;
        }
        if (near.isEmpty() && nearest != null) near.add(nearest);
        Set<String> previous = new HashSet<>(Arrays.asList(r.opt("pmids") == null ? new String[0] : r.opt("pmids").split(",")));
        List<String[]> fresh = new ArrayList<>(), any = new ArrayList<>();
        for (JSONObject c : near)
            for (String mid : moviesAt(c)) {
                if (!upcoming(c, mid)) continue;
                any.add(new String[]{c.getString("id"), mid});
                if (!previous.contains(mid)) fresh.add(new String[]{c.getString("id"), mid});
            }
        List<String[]> pool = fresh.isEmpty() ? any : fresh;
        if (pool.isEmpty()) throw new MovieServer.Fail(MovieServer.E_DATA, "附近暂无可看的电影");
        String[] pick = pool.get(random.nextInt(pool.size()));
        JSONObject cinema = cinemas.get(pick[0]);
        return new JSONObject().put("movie", movieJson(movies.get(pick[1]))).put("cinema", cinemaJson(cinema))
                .put("showtimes", scheduleJson(cinema, pick[1]));
    }

    /** GET /common/lprice: lowest prices {"movies":{mid:p},"cinemas":{cid:p},"movieCinema":{mid:{cid:p}}} in the city. */
    private Object lowestPrices(MovieServer.Req r) throws Exception {
        JSONObject byMovie = new JSONObject(), byCinema = new JSONObject(), both = new JSONObject();
        for (JSONObject c : cinemasIn(city(r))) {
            String cid = c.getString("id");
            for (String mid : moviesAt(c)) {
                int p = lowestPrice(c, mid);
                if (!both.has(mid)) both.put(mid, new JSONObject());
                both.getJSONObject(mid).put(cid, String.valueOf(p));
                if (!byMovie.has(mid) || p < Integer.parseInt(byMovie.getString(mid))) byMovie.put(mid, String.valueOf(p));
                if (!byCinema.has(cid) || p < Integer.parseInt(byCinema.getString(cid))) byCinema.put(cid, String.valueOf(p));
            }
        }
        return new JSONObject().put("movies", byMovie).put("cinemas", byCinema).put("movieCinema", both);
    }

    /** GET /common/movie/amids: ids of the movies shown in the city, best rated first. */
    private Object movieIds(MovieServer.Req r) throws Exception {
        Set<String> shown = new HashSet<>();
        for (JSONObject c : cinemasIn(city(r))) shown.addAll(moviesAt(c));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : movies.values()) if (shown.contains(m.getString("id"))) list.add(m);
        list.sort((a, b) -> b.optInt("rank") - a.optInt("rank"));
        JSONArray out = new JSONArray();
        for (JSONObject m : list) out.put(m.getString("id"));
        return out;
    }

    /** GET /common/movie/<mid>,<mid>...: [movie], every id or a failure. */
    private Object movies(MovieServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : ids(r)) out.put(movieJson(movie(id)));
        return out;
    }

    /** GET /common/movie/comment/<mid>: {"movie-comment":[{"user","time"(ms),"comment"}]}, newest first. */
    private Object comments(MovieServer.Req r) throws Exception {
        String mid = movie(r.rest).getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < comments.length(); i++)
            if (comments.getJSONObject(i).getString("movie").equals(mid)) list.add(comments.getJSONObject(i));
        list.sort((a, b) -> a.optInt("ago") - b.optInt("ago"));
        long now = System.currentTimeMillis();
        JSONArray out = new JSONArray();
        for (JSONObject c : list)
            out.put(new JSONObject().put("user", c.getString("user")).put("time", now - c.getInt("ago") * 3600000L)
                    .put("comment", c.getString("comment")));
        return new JSONObject().put("movie-comment", out);
    }

    /** GET /common/movie/poster/<mid>: {"movie-poster":[{"tinyUrl","largeUrl"}]}, the movie's stills. */
    private Object posters(MovieServer.Req r) throws Exception {
        JSONObject m = movie(r.rest);
        JSONArray out = new JSONArray();
        for (int k = 1; k <= m.getInt("stills"); k++)
            out.put(new JSONObject().put("tinyUrl", "/img/" + m.getString("id") + "_" + k + "t.png")
                    .put("largeUrl", "/img/" + m.getString("id") + "_" + k + ".png"));
        return new JSONObject().put("movie-poster", out);
    }

    /** GET /common/mcnum?mids=: {mid: number of cinemas in the city showing it}. */
    private Object cinemaCounts(MovieServer.Req r) throws Exception {
        String city = city(r);
        JSONObject out = new JSONObject();
        for (String mid : r.need("mids").split(",")) out.put(movie(mid).getString("id"), cinemasShowing(city, mid).size());
        return out;
    }

    /** GET /common/onshow?mid=: ids of the cinemas in the city showing the movie, nearest to geo first. */
    private Object onShow(MovieServer.Req r) throws Exception {
        String mid = movie(r.need("mid")).getString("id");
        return idsOf(byDistance(cinemasShowing(city(r), mid), position(r)));
    }

    /** GET /common/cinema/acids: ids of the cinemas in the city, nearest to geo first. */
    private Object cinemaIds(MovieServer.Req r) throws Exception {
        return idsOf(byDistance(cinemasIn(city(r)), position(r)));
    }

    /** GET /common/cinema/<cid>,<cid>...: [cinema], every id or a failure. */
    private Object cinemas(MovieServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : ids(r)) out.put(cinemaJson(cinema(id)));
        return out;
    }

    /** GET /common/officialticket: [{"cid","eticket","group","seat","taobao"}] for the cinemas of the city. */
    private Object officialTickets(MovieServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : cinemasIn(city(r))) {
            boolean official = c.getBoolean("official");
            out.put(new JSONObject().put("cid", c.getString("id")).put("eticket", official).put("group", true)
                    .put("seat", official).put("taobao", false));
        }
        return out;
    }

    /** GET /common/hotmovie?cid=: ids of the movies shown at the cinema. */
    private Object hotMovies(MovieServer.Req r) throws Exception {
        return new JSONArray(moviesAt(cinema(r.need("cid"))));
    }

    /** GET /common/showtimes?mid=[&cid=]: [schedule] of the movie at that cinema, or at every cinema of the city showing it. */
    private Object showtimes(MovieServer.Req r) throws Exception {
        String mid = movie(r.need("mid")).getString("id");
        List<JSONObject> at = new ArrayList<>();
        if (r.opt("cid") != null && !r.opt("cid").isEmpty()) {
            JSONObject c = cinema(r.opt("cid"));
            if (moviesAt(c).contains(mid)) at.add(c);
        } else {
            at = cinemasShowing(city(r), mid);
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : at) out.put(scheduleJson(c, mid));
        return out;
    }

    /** GET /common/discount?cid=&mid=(-1 for all): {"yyyyMMdd":[ticket...]} for each day. */
    private Object discounts(MovieServer.Req r) throws Exception {
        JSONObject c = cinema(r.need("cid"));
        String mid = r.need("mid");
        List<String> films = "-1".equals(mid) ? moviesAt(c) : Arrays.asList(movie(mid).getString("id"));
        JSONObject out = new JSONObject();
        for (String day : days()) {
            JSONArray list = new JSONArray();
            list.put(offerJson("G-" + c.getString("id")));
            if (c.getBoolean("official")) {
                list.put(offerJson("E-" + c.getString("id")));
                for (String m : films)
                    if (!shows(c, m, day).isEmpty()) list.put(seatOfferJson(c, m, day));
            }
            out.put(day, list);
        }
        return out;
    }

    /** GET /common/discount-groupbuy-only: [ticket] the group-buy offers of every cinema in the city. */
    private Object groupBuys(MovieServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : cinemasIn(city(r))) out.put(offerJson("G-" + c.getString("id")));
        return out;
    }

    /** GET /sale/showtime?cid=&mid=&date=yyyyMMdd&vender=: [{"showId","hallNo","hallName","time","type","price","lang"}]. */
    private Object saleShowtimes(MovieServer.Req r) throws Exception {
        JSONObject c = seatCinema(r);
        String mid = movie(r.need("mid")).getString("id");
        JSONArray out = new JSONArray();
        for (JSONObject show : shows(c, mid, r.need("date"))) {
            JSONObject s = new JSONObject();
            for (String k : new String[]{"showId", "hallNo", "hallName", "time", "type", "price", "lang"}) s.put(k, show.get(k));
            out.put(s);
        }
        return out;
    }

    /**
     * GET /sale/seat?cid=&mid=&hall=&show=&vender=: {"sections":[{"rows","cols","firstRow","firstCol","seats":[{"seatid",
     * "row","col","type"(1 love seat),"state"(0 free, 1 taken),"coord":[x,y]}],"loves":[[i,j]]}]}; taken = in lockedSeats.
     */
    private Object seats(MovieServer.Req r) throws Exception {
        JSONObject c = seatCinema(r);
        JSONObject show = show(r.need("show"));
        if (show == null || !show.getString("cid").equals(c.getString("id")) || !show.getString("mid").equals(r.need("mid")))
            throw new MovieServer.Fail(MovieServer.E_DATA, "没有这个场次");
        if (r.opt("hall") != null && !r.opt("hall").isEmpty() && !r.opt("hall").equals(show.getString("hallNo")))
            throw new MovieServer.Fail(MovieServer.E_DATA, "场次不在 " + r.opt("hall") + " 号厅");
        Set<String> taken = server.lockedSeats.getOrDefault(show.getString("showId"), new HashSet<>());
        JSONObject layout = layouts.getJSONObject(show.getInt("layout"));
        int rows = layout.getInt("rows"), cols = layout.getInt("cols"), cut = layout.getInt("cut");
        Set<Integer> aisles = new HashSet<>();
        for (int i = 0; i < layout.getJSONArray("aisles").length(); i++) aisles.add(layout.getJSONArray("aisles").getInt(i));
        JSONArray seats = new JSONArray(), loves = new JSONArray();
        for (int x = 0; x < rows; x++) {
            boolean love = layout.getBoolean("loveRow") && x == rows - 1;
            int number = 0, open = -1;
            for (int y = 0; y < cols; y++) {
                if (aisles.contains(y) || (x == 0 && (y < cut || y >= cols - cut))) {
                    open = -1;
                    continue;
                }
                String id = (x + 1) + "_" + (++number);
                seats.put(new JSONObject().put("seatid", id).put("row", String.valueOf(x + 1)).put("col", String.valueOf(number))
                        .put("type", love ? 1 : 0).put("state", taken.contains(id) ? 1 : 0).put("coord", new JSONArray().put(x).put(y)));
                if (!love) continue;
                if (open < 0) {
                    open = seats.length() - 1;
                } else {
                    loves.put(new JSONArray().put(open).put(seats.length() - 1));
                    open = -1;
                }
            }
        }
        JSONObject section = new JSONObject().put("rows", rows).put("cols", cols).put("firstRow", 0).put("firstCol", 0)
                .put("seats", seats).put("loves", loves);
        return new JSONObject().put("sections", new JSONArray().put(section));
    }

    // ---- static files ----

    /** GET /img/<name>: an image file from img/ beside this class. */
    private Object image(MovieServer.Req r) throws Exception {
        String name = r.rest;
        if (name.isEmpty() || name.contains("/") || name.contains("..")) throw new MovieServer.Fail(MovieServer.E_NO_PATH, "没有这张图: " + name);
        try (InputStream in = Catalogue.class.getResourceAsStream("img/" + name)) {
            if (in == null) throw new MovieServer.Fail(MovieServer.E_NO_PATH, "没有这张图: " + name);
            return new MovieServer.Raw(name.endsWith(".png") ? "image/png" : "application/octet-stream", in.readAllBytes());
        }
    }

    /** GET /intro/<mid>.html: the movie's intro page. */
    private Object intro(MovieServer.Req r) throws Exception {
        JSONObject m = movie(r.rest.replaceFirst("\\.html$", ""));
        String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(m.getString("cnName")) + "</title></head><body>"
                + "<h2>" + esc(m.getString("cnName")) + "</h2><p>" + esc(m.getString("engName")) + "</p>"
                + "<p>导演：" + esc(String.join(" / ", list(m.getJSONArray("director")))) + "</p>"
                + "<p>主演：" + esc(String.join(" / ", list(m.getJSONArray("actor")))) + "</p>"
                + "<p>" + esc(m.getString("type")) + " | " + esc(m.getString("country")) + " | " + m.getInt("duration") + "分钟</p>"
                + "<p>" + esc(m.getString("desc")) + "</p></body></html>";
        return new MovieServer.Raw("text/html; charset=utf-8", html);
    }

    /** GET /deal/<tid>: the offer's web page (the web fallback of a ticket). */
    private Object deal(MovieServer.Req r) throws Exception {
        JSONObject t = offerJson(r.rest);
        JSONObject d = t.getJSONObject("details");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(t.getString("title")) + "</title></head><body>"
                + "<h2>" + esc(t.getString("title")) + "</h2><p>¥" + esc(t.getString("price").replace("¥", "")) + "（原价" + esc(t.getString("original")) + "元）</p>"
                + "<p>" + esc(t.getString("vname")) + " 电话 " + esc(d.getString("tel")) + "（" + esc(d.getString("telTime")) + "）</p>"
                + "<p>有效期至 " + esc(d.optString("validDate")) + "</p></body></html>";
        return new MovieServer.Raw("text/html; charset=utf-8", html);
    }

    // ---- shows and offers (also read by the sale endpoints) ----

    /** The show with this id (cid-mid-yyyyMMdd-HHmm) or null: showId, cid, mid, date, time, hallNo, hallName, type, lang, price, layout. */
    JSONObject show(String showId) throws Exception {
        String[] p = showId == null ? new String[0] : showId.split("-");
        if (p.length != 4 || !cinemas.containsKey(p[0])) return null;
        for (JSONObject s : shows(cinemas.get(p[0]), p[1], p[2]))
            if (s.getString("showId").equals(showId)) return s;
        return null;
    }

    /** The offer with this tid (G-cid, E-cid, S-cid-mid) as the app gets it in /common/discount, for today; null when none. */
    JSONObject offer(String tid) throws Exception {
        try {
            return offerJson(tid);
        } catch (MovieServer.Fail f) {
            return null;
        }
    }

    /** Days served: today and the next ones, yyyyMMdd. */
    List<String> days() {
        List<String> out = new ArrayList<>();
        for (int d = 0; d < schedule.optInt("days"); d++) out.add(LocalDate.now().plusDays(d).format(DAY));
        return out;
    }

    /** The shows of the movie at the cinema on the day, in time order. */
    private List<JSONObject> shows(JSONObject c, String mid, String day) throws Exception {
        List<String> films = moviesAt(c);
        int j = films.indexOf(mid), halls = c.getInt("halls");
        List<JSONObject> out = new ArrayList<>();
        int d = days().indexOf(day);
        if (j < 0 || d < 0) return out;
        int hall = j % halls, turn = j / halls, turns = (films.size() - hall + halls - 1) / halls;
        int place = new ArrayList<>(cinemas.keySet()).indexOf(c.getString("id"));
        JSONObject m = movies.get(mid);
        JSONArray times = schedule.getJSONArray("times");
        for (int k = 0; k < times.length(); k++) {
            if (k % turns != (turn + place + d) % turns) continue;
            String time = times.getString(k);
            int price = c.getInt("price") + schedule.getJSONObject("extra").optInt(m.getString("format"))
                    + (time.compareTo(schedule.getString("peak")) >= 0 ? schedule.getInt("peakAdd") : 0);
            out.add(new JSONObject().put("showId", c.getString("id") + "-" + mid + "-" + day + "-" + time.replace(":", ""))
                    .put("cid", c.getString("id")).put("mid", mid).put("date", day).put("time", time)
                    .put("hallNo", String.valueOf(hall + 1)).put("hallName", (hall + 1) + "号厅")
                    .put("type", m.getString("format")).put("lang", m.getString("lang")).put("price", String.valueOf(price))
                    .put("layout", hall % layouts.length()));
        }
        return out;
    }

    /** True when the movie has a show at the cinema that has not started yet. */
    private boolean upcoming(JSONObject c, String mid) throws Exception {
        String today = days().get(0), now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        for (String day : days())
            for (JSONObject s : shows(c, mid, day))
                if (!day.equals(today) || s.getString("time").compareTo(now) > 0) return true;
        return false;
    }

    /** {"movieId","cinemaId","sche":{"yyyyMMdd":[{"startTime":[...],"type","lang","room","ticket"}]}}: one entry per hall. */
    private JSONObject scheduleJson(JSONObject c, String mid) throws Exception {
        JSONObject sche = new JSONObject();
        for (String day : days()) {
            Map<String, JSONObject> byHall = new TreeMap<>();
            for (JSONObject s : shows(c, mid, day)) {
                JSONObject e = byHall.get(s.getString("hallName"));
                if (e == null) {
                    e = new JSONObject().put("startTime", new JSONArray()).put("type", s.getString("type")).put("lang", s.getString("lang"))
                            .put("room", s.getString("hallName")).put("ticket", String.valueOf(c.getBoolean("official")));
                    byHall.put(s.getString("hallName"), e);
                }
                e.getJSONArray("startTime").put(s.getString("time"));
            }
            if (!byHall.isEmpty()) sche.put(day, new JSONArray(byHall.values()));
        }
        return new JSONObject().put("movieId", mid).put("cinemaId", c.getString("id")).put("sche", sche);
    }

    /** The lowest price of the movie at the cinema: its cheapest show, e-ticket or group-buy. */
    private int lowestPrice(JSONObject c, String mid) throws Exception {
        int low = c.getInt("price") + offers.getJSONObject("group").getInt("add");
        if (c.getBoolean("official")) low = Math.min(low, c.getInt("price") + offers.getJSONObject("eticket").getInt("add"));
        for (String day : days())
            for (JSONObject s : shows(c, mid, day)) low = Math.min(low, Integer.parseInt(s.getString("price")));
        return low;
    }

    /** A group-buy (G-cid), e-ticket (E-cid) or today's seat offer (S-cid-mid); fails for an unknown tid. */
    private JSONObject offerJson(String tid) throws Exception {
        String[] p = tid.split("-");
        JSONObject c = p.length > 1 ? cinemas.get(p[1]) : null;
        if (c != null && p.length == 2 && p[0].equals("G")) return cinemaOfferJson(c, "group", tid);
        if (c != null && p.length == 2 && p[0].equals("E") && c.getBoolean("official")) return cinemaOfferJson(c, "eticket", tid);
        if (c != null && p.length == 3 && p[0].equals("S") && c.getBoolean("official") && moviesAt(c).contains(p[2]))
            return seatOfferJson(c, p[2], days().get(0));
        throw new MovieServer.Fail(MovieServer.E_DATA, "没有这个票券: " + tid);
    }

    private JSONObject cinemaOfferJson(JSONObject c, String kind, String tid) throws Exception {
        JSONObject rule = offers.getJSONObject(kind);
        int price = c.getInt("price") + rule.getInt("add");
        JSONObject t = ticketJson(c, rule, tid, String.format(rule.getString("title"), c.getString("name")), String.valueOf(price),
                "group".equals(kind) ? "2D" : "ALL", c.getInt("price") + rule.getInt("original"));
        t.getJSONObject("details").put("validDate", LocalDate.now().plusDays(rule.getInt("validDays")).format(DAY));
        return t.put("official", !"group".equals(kind));
    }

    private JSONObject seatOfferJson(JSONObject c, String mid, String day) throws Exception {
        JSONObject rule = offers.getJSONObject("seat");
        int low = Integer.MAX_VALUE, high = 0;
        for (JSONObject s : shows(c, mid, day)) {
            low = Math.min(low, Integer.parseInt(s.getString("price")));
            high = Math.max(high, Integer.parseInt(s.getString("price")));
        }
        JSONObject m = movies.get(mid);
        String tid = "S-" + c.getString("id") + "-" + mid;
        JSONObject t = ticketJson(c, rule, tid, String.format(rule.getString("title"), m.getString("cnName")),
                low == high ? String.valueOf(low) : "¥" + low + "-" + high, m.getString("format"), c.getInt("price") + rule.getInt("original"));
        t.getJSONObject("details").put("mid", mid).put("validDate", day);
        if (c.optBoolean("seatPage")) t.getJSONObject("details").put("seaturl", "/seatmap/{showid}");
        return t.put("official", true).put("icon", "/img/" + mid + ".png");
    }

    private JSONObject ticketJson(JSONObject c, JSONObject rule, String tid, String title, String price, String type, int original) throws Exception {
        JSONObject v = venders.get(rule.getString("vender"));
        JSONObject details = new JSONObject().put("name", v.getString("name")).put("sales", rule.getInt("sales")).put("rate", rule.getString("rate"))
                .put("tel", v.getString("tel")).put("telTime", v.getString("telTime")).put("tid", tid).put("cid", c.getString("id")).put("tname", title);
        return new JSONObject().put("title", title).put("price", price).put("type", type).put("original", String.valueOf(original))
                .put("url", server.baseUrl() + "/deal/" + tid).put("icon", v.getString("icon")).put("available", "true")
                .put("latitude", String.valueOf(c.getDouble("lat"))).put("longitude", String.valueOf(c.getDouble("lng")))
                .put("district", c.getString("district")).put("vender", v.getString("id")).put("ticket", rule.getInt("ticket"))
                .put("vname", v.getString("name")).put("details", details);
    }

    // ---- movies and cinemas ----

    private JSONObject movieJson(JSONObject m) throws Exception {
        String id = m.getString("id");
        return new JSONObject().put("id", id).put("cnName", m.getString("cnName")).put("engName", m.getString("engName"))
                .put("director", m.getJSONArray("director")).put("actor", m.getJSONArray("actor")).put("duration", m.getInt("duration"))
                .put("country", m.getString("country")).put("type", m.getString("type")).put("shortDesc", m.getString("shortDesc"))
                .put("desc", m.getString("desc")).put("shortDescUrl", m.getString("desc").isEmpty() ? JSONObject.NULL : "/intro/" + id + ".html").put("longDescUrl", JSONObject.NULL)
                .put("img", new JSONArray().put("/img/" + id + ".png").put("/img/" + id + ".png").put("/img/" + id + "_b.png"))
                .put("rank", String.valueOf(m.getInt("rank")))
                .put("publicDate", LocalDate.now().plusDays(m.getInt("released")).format(DAY));
    }

    private JSONObject cinemaJson(JSONObject c) throws Exception {
        int low = Integer.MAX_VALUE;
        for (String mid : moviesAt(c)) low = Math.min(low, lowestPrice(c, mid));
        int seatsTotal = 0;
        for (int h = 0; h < c.getInt("halls"); h++) seatsTotal += seatCount(layouts.getJSONObject(h % layouts.length()));
        return new JSONObject().put("id", c.getString("id")).put("city", c.getString("city")).put("name", c.getString("name"))
                .put("geo", c.getDouble("lat") + "," + c.getDouble("lng")).put("addr", c.getString("addr"))
                .put("desc", c.getString("name") + "共有" + c.getInt("halls") + "个影厅、" + seatsTotal + "个座位。")
                .put("tel", c.getString("tel")).put("discount", String.valueOf(low)).put("district", c.getString("district"))
                .put("parkInfo", c.getString("parkInfo")).put("traffic", c.getString("traffic"))
                .put("otherInfo", c.getBoolean("official") ? "支持在线选座和电子券" : "仅支持团购")
                .put("movieNum", String.valueOf(moviesAt(c).size()));
    }

    private static int seatCount(JSONObject layout) throws Exception {
        int cols = layout.getInt("cols") - layout.getJSONArray("aisles").length();
        return layout.getInt("rows") * cols - 2 * layout.getInt("cut");
    }

    // ---- look-ups ----

    /** The request's city name as the seed writes it; fails for a city not served. */
    private String city(MovieServer.Req r) throws Exception {
        String name = r.need("city");
        JSONObject c = server.city(name);
        if (c == null) throw new MovieServer.Fail(MovieServer.E_CITY, "电影摇摇暂不支持" + name);
        return c.getString("name");
    }

    /** The geo parameter, or null when absent or "0,0" (no location). */
    private static double[] position(MovieServer.Req r) {
        double[] g = r.geo("geo");
        return g == null || (g[0] == 0 && g[1] == 0) ? null : g;
    }

    private JSONObject movie(String id) throws Exception {
        JSONObject m = movies.get(id);
        if (m == null) throw new MovieServer.Fail(MovieServer.E_DATA, "没有这部电影: " + id);
        return m;
    }

    private JSONObject cinema(String id) throws Exception {
        JSONObject c = cinemas.get(id);
        if (c == null) throw new MovieServer.Fail(MovieServer.E_DATA, "没有这家影院: " + id);
        return c;
    }

    /** The cinema of a sale call: it must sell seats through the given vender. */
    private JSONObject seatCinema(MovieServer.Req r) throws Exception {
        JSONObject c = cinema(r.need("cid"));
        if (!c.getBoolean("official") || !offers.getJSONObject("seat").getString("vender").equals(r.need("vender")))
            throw new MovieServer.Fail(MovieServer.E_DATA, c.getString("name") + "不支持在线选座");
        return c;
    }

    /** The comma-separated ids after the route prefix. */
    private static List<String> ids(MovieServer.Req r) throws Exception {
        if (r.rest.isEmpty()) throw new MovieServer.Fail(MovieServer.E_PARAM, "缺少 id");
        return Arrays.asList(r.rest.split(","));
    }

    private List<JSONObject> cinemasIn(String city) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cinemas.values()) if (c.optString("city").equals(city)) out.add(c);
        return out;
    }

    private List<JSONObject> cinemasShowing(String city, String mid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cinemasIn(city)) if (moviesAt(c).contains(mid)) out.add(c);
        return out;
    }

    private static List<String> moviesAt(JSONObject c) {
        return list(c.optJSONArray("movies"));
    }

    private static List<String> list(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    private static JSONArray idsOf(List<JSONObject> list) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) out.put(o.optString("id"));
        return out;
    }

    private static List<JSONObject> byDistance(List<JSONObject> list, double[] at) {
        if (at != null) list.sort((a, b) -> Double.compare(distanceKm(at, a), distanceKm(at, b)));
        return list;
    }

    /** Great-circle distance in km from a lat,lng to a seed cinema. */
    private static double distanceKm(double[] at, JSONObject c) {
        double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(c.optDouble("lat"));
        double dla = la2 - la1, dlo = Math.toRadians(c.optDouble("lng") - at[1]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
