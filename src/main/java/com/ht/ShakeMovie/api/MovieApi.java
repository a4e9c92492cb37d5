/*
 * Talks to the ticketing backend over HTTP and turns its JSON replies into the app's model
 * objects. The results are kept in static caches shared by the whole process. Almost every public
 * method follows one path: build a URL from AppState.apiUrl, add the shared query string with
 * appendCommonParams, fetch it through NetworkHelper, and pass the parsed reply to checkResponse;
 * only on success is the "msg" payload read into a caller-supplied list, object or Result. Movies
 * and cinemas are looked up in memory first, then in MovieDatabase, then on the network, and
 * loadMovieList and loadCinemaList first decide whether stored data is stale. Failures never throw
 * to callers: a missing reply leaves Result untouched, and any exception while parsing sets
 * result.code to -10002.
 */
package com.ht.ShakeMovie.api;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ht.ShakeMovie.AppApplication;
import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.adapter.MovieListAdapter;
import com.ht.ShakeMovie.cache.BitmapCache;
import com.ht.ShakeMovie.city.CinemaGrouper;
import com.ht.ShakeMovie.database.MovieDatabase;
import com.ht.ShakeMovie.model.AccountEntry;
import com.ht.ShakeMovie.model.Auth;
import com.ht.ShakeMovie.model.Cell;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.Entry;
import com.ht.ShakeMovie.model.Filter;
import com.ht.ShakeMovie.model.Grid;
import com.ht.ShakeMovie.model.Group;
import com.ht.ShakeMovie.model.Info;
import com.ht.ShakeMovie.model.ItemList;
import com.ht.ShakeMovie.model.KeyValue;
import com.ht.ShakeMovie.model.Movie;
import com.ht.ShakeMovie.model.MovieInfo;
import com.ht.ShakeMovie.model.OrderItem;
import com.ht.ShakeMovie.model.Profile;
import com.ht.ShakeMovie.model.Record;
import com.ht.ShakeMovie.model.Region;
import com.ht.ShakeMovie.model.Section;
import com.ht.ShakeMovie.model.Setting;
import com.ht.ShakeMovie.model.ShowTime;
import com.ht.ShakeMovie.model.TextMap;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.services.NotifyItem;
import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.stats.StatReporter;

import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import will.util.DateUtils;
import will.util.NetworkHelper;
import will.util.StringUtils;
import will.util.UrlUtils;

/**
 * All state here is static and process-wide. Only loadMovieList, loadCinemaList and the two reset
 * methods take a lock, so every other method that reads or writes these collections depends on its
 * callers for ordering between threads.
 */
public final class MovieApi {
    /**
     * Movies in the order of the ids used by the last loadMovieList. It becomes null after a load
     * that could not resolve every id, so readers must check for null.
     */
    public static ArrayList movies;
    /**
     * Cinemas in the order of the ids used by the last loadCinemaList. It becomes null after a
     * load that could not resolve every id, just like movies.
     */
    public static ArrayList cinemas;
    /**
     * Maps a movie id to its MovieInfo. parseMovie adds an entry only when the id is absent, so
     * the first parsed instance stays until clearMovieCaches empties the map, and fetchMovies
     * builds its results from here.
     */
    public static HashMap movieCache;
    /**
     * Maps a cinema id to its Cinema under the same first-instance-wins rule, filled by
     * parseCinema and emptied by clearCinemaCaches.
     */
    public static HashMap cinemaCache;
    /**
     * Maps a cinema id to its Setting flags. Null means not fetched yet, and that is the only
     * condition under which fetchOfficialTickets makes a request.
     */
    public static HashMap officialTickets;
    /**
     * The full movie id list from the server, kept so later loads skip fetchAllMovieIds. It stays
     * null until a non-empty list arrives and is nulled again by clearMovieCaches.
     */
    public static ArrayList cachedMovieIds;
    /**
     * The full cinema id list, with the same null-until-loaded rule as cachedMovieIds, reset by
     * clearCinemaCaches.
     */
    public static ArrayList cachedCinemaIds;
    /**
     * Bookmarked cinema ids for the current auth key. It stays null until fetchBookmarkedCinemas
     * fills it, and addBookmarkedCinema and removeBookmarkedCinema change it only once it exists.
     */
    public static ArrayList bookmarkedCinemas;
    /**
     * True once fetchMovieCounts has stored counts on the cached movies. clearMovieCaches resets
     * it because the counts live on MovieInfo objects that the reset discards.
     */
    public static boolean mcnumLoaded;
    /**
     * Maps the cinema id immediately followed by the movie id to a Section. parseSchedules writes
     * it, and a later reply for the same pair replaces the earlier section.
     */
    public static HashMap schedules;
    /**
     * Maps the key cinemaId+movieId+category to a HashMap from order type name to a list of
     * Ticket. fetchDiscounts writes it and getSeatChoices reads it.
     */
    public static HashMap discountCache;
    public static boolean loaded;
    /**
     * Serializes loadMovieList and resetMovieCache, so a reset cannot empty the movie caches
     * halfway through a load.
     */
    public static Object movieLock;
    /**
     * Serializes loadCinemaList and resetCinemaCache, for the same reason as movieLock.
     */
    public static Object cinemaLock;
    /**
     * Lowest-price lookup built by fetchPriceTable. It is null before a successful fetch, after a
     * failed one and after clearAllCaches.
     */
    public static TextMap priceTable;

    static {
        // The fields set to null here use null to mean "not loaded", which the fetch methods test
        // before going to the network. priceTable keeps its default null.
        movies = new ArrayList();
        cinemas = new ArrayList();
        movieCache = new HashMap();
        cinemaCache = new HashMap();
        officialTickets = null;
        cachedMovieIds = null;
        cachedCinemaIds = null;
        bookmarkedCinemas = null;
        mcnumLoaded = false;
        schedules = new HashMap();
        discountCache = new HashMap();
        MovieApi.loaded = false;
        MovieApi.movieLock = new Object();
        MovieApi.cinemaLock = new Object();
    }

    /**
     * Appends one page of bills to list as AccountEntry objects and stores the user's "points" in
     * result.data. The return value separates the outcomes: 0 when no reply arrived, -1 when a
     * reply arrived but failed checkResponse or threw before "count" was read, and otherwise the
     * server's count. start and limit go into the query unchanged. Entries added before a parse
     * error stay in list, and count keeps the value it already held.
     */
    public static int loadBills(final Result result, final ArrayList list, final int start, final int limit) {
        final String url = appendCommonParams(String.format("%s/bills/query?start=%d&limit=%d&type=0", AppState.apiUrl, start, limit));
        final String response = NetworkHelper.getInstance().get(url);
        int count;
        if (response == null) {
            count = 0;
        }
        else {
            count = -1;
            try {
                // The reply must carry "code", because checkResponse reads it with getInt. A reply
                // without it throws and ends in the catch below.
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    count = msg.getInt("count");
                    result.data = msg.getInt("points");
                    final JSONArray jsonArray = msg.getJSONArray("bills");
                    // Every bill field read with a plain getter is required. One bill missing such
                    // a key stops the loop, so the bills before it remain in list and the rest are
                    // lost.
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject bill = jsonArray.getJSONObject(i);
                        final AccountEntry accountEntry = new AccountEntry();
                        accountEntry.orderId = bill.getString("orderId");
                        accountEntry.subject = bill.getString("subject");
                        accountEntry.type = bill.getString("type");
                        accountEntry.price = bill.getString("price");
                        accountEntry.count = bill.getInt("count");
                        accountEntry.totalFee = bill.getString("totalFee");
                        accountEntry.createTime = bill.getLong("createTime");
                        accountEntry.updateTime = bill.getLong("updateTime");
                        accountEntry.mobile = StringUtils.nullIfLiteralNull(bill.getString("mobile"));
                        accountEntry.validDate = bill.getString("validDate");
                        accountEntry.showtime = StringUtils.nullIfLiteralNull(bill.getString("showtime"));
                        accountEntry.cinema = StringUtils.nullIfLiteralNull(bill.getString("cinema"));
                        accountEntry.movie = StringUtils.nullIfLiteralNull(bill.getString("movie"));
                        accountEntry.vender = bill.getString("vender");
                        accountEntry.venderName = bill.getString("venderName");
                        accountEntry.status = bill.getString("status");
                        accountEntry.venderMobile = bill.getString("venderMobile");
                        accountEntry.cid = bill.getString("cid");
                        accountEntry.mid = bill.getString("mid");
                        accountEntry.tid = bill.getString("tid");
                        // These four fields are read only when present and not JSON null. A plain
                        // getString on a missing key would throw and abort the rest of the page.
                        if (!bill.isNull("verifyInfo")) {
                            accountEntry.verifyInfo = StringUtils.nullIfLiteralNull(bill.getString("verifyInfo"));
                        }
                        if (!bill.isNull("seatinfo")) {
                            accountEntry.seatInfo = StringUtils.nullIfLiteralNull(bill.getString("seatinfo"));
                        }
                        if (!bill.isNull("passcode")) {
                            accountEntry.passcode = StringUtils.nullIfLiteralNull(bill.getString("passcode"));
                        }
                        if (!bill.isNull("seatticketinfo")) {
                            accountEntry.seatTicketInfo = StringUtils.nullIfLiteralNull(bill.getString("seatticketinfo"));
                        }
                        list.add(accountEntry);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // The count was read before the loop, so a failure inside the loop still returns
                // the server's count while result.code reports -10002.
                result.code = -10002;
            }
        }
        return count;
    }

    /**
     * Returns one cinema, from cinemaCache when possible and otherwise from the network. It
     * returns null when the reply is missing, fails the check, holds an empty array or cannot be
     * parsed. On a cache hit the URL that would have been fetched is still passed to StatReporter,
     * so local lookups are reported too.
     */
    public static Cinema fetchCinema(final Result result, final String cinemaId) {
        Cinema cinema = null;
        final String url = appendCommonParams(String.format("%s/common/cinema/%s?", AppState.apiUrl, cinemaId));
        if (MovieApi.cinemaCache != null && MovieApi.cinemaCache.containsKey(cinemaId)) {
            StatReporter.report(url);
            cinema = (Cinema)MovieApi.cinemaCache.get(cinemaId);
        }
        else {
            final String response = NetworkHelper.getInstance().get(url);
            if (response != null) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (checkResponse(jsonObject, result)) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        // The reply is an array even for one id. Only its first element is used,
                        // and an empty array returns null without changing result.code beyond what
                        // checkResponse set.
                        if (jsonArray.length() > 0) {
                            cinema = new Cinema();
                            // save=true makes parseCinema write the cinema to MovieDatabase as
                            // well as to cinemaCache, so the next call for this id is answered
                            // from memory.
                            parseCinema(cinema, jsonArray.getJSONObject(0), true);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    result.code = -10002;
                }
            }
        }
        return cinema;
    }

    /**
     * Resets a password and returns the account the server reports. Mobile and code are
     * URL-encoded into the query, and the new password travels as the POST form field "pwd". The
     * profile is created before parseUser runs, so if parsing throws, a partly filled profile is
     * returned with code -10002; callers should test result.code rather than rely on a non-null
     * return.
     */
    public static UserProfile resetPassword(final Result result, final String mobile, final String password, final String code) {
        UserProfile userProfile = null;
        final List list = new ArrayList(1);
        list.add(new BasicNameValuePair("pwd", password));
        final String response = NetworkHelper.getInstance().post(appendCommonParams(String.format("%s/user/resetPassword?mobile=%s&code=%s", AppState.apiUrl, encodeParam(mobile), encodeParam(code))), list);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    userProfile = new UserProfile();
                    parseUser(userProfile, msg);
                }
                else {
                    userProfile = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return userProfile;
    }

    /**
     * Turns one of a movie's relative image paths into a full URL on AppState.baseUrl. It returns
     * null when there are no images or the index is past the end, and a negative index falls back
     * to the first image. Example: with three images, index 2 gives the third path, index 3 gives
     * null and index -1 gives the first path.
     */
    public static String buildImageUrl(final MovieInfo movie, final int index) {
        String url;
        if (movie.images == null || movie.images.size() == 0 || index > movie.images.size() - 1) {
            url = null;
        }
        else {
            String path;
            if (index >= 0 && index < movie.images.size()) {
                path = (String)movie.images.get(index);
            }
            else {
                path = (String)movie.images.get(0);
            }
            url = String.format("%s%s", AppState.baseUrl, path);
        }
        return url;
    }

    /**
     * Builds the GET URL that starts paying for a ticket, in one of three shapes. A repay names
     * only the existing orderId. When ticket.cid is set, the URL carries cid, tid and vender.
     * Otherwise it carries tid and vender only. In every shape the credit parameter is
     * userProfile.payPoints, or "0" when there is no profile or no points; fetchBalance sets
     * payPoints before payment.
     */
    public static String buildTicketPayUrl(final Ticket ticket, final int count, final String mobile, final String pay, final String transId, final UserProfile userProfile, final String redeemCode) {
        String url;
        if (ticket.isRepay) {
            url = String.format("%s/sale/ticketrepay?orderid=%s&pay=%s&credit=%s&redeem_code=%s", AppState.apiUrl, ticket.orderId, pay, (userProfile == null || userProfile.payPoints == null) ? "0" : userProfile.payPoints, redeemCode);
        }
        else if (ticket.cid != null) {
            url = String.format("%s/sale/ticketpay?cid=%s&tid=%s&vender=%s&count=%d&pay=%s&mobile=%s&transid=%s&credit=%s&redeem_code=%s", AppState.apiUrl, ticket.cid, ticket.tid, ticket.vender, count, pay, mobile, transId, (userProfile == null || userProfile.payPoints == null) ? "0" : userProfile.payPoints, redeemCode);
        }
        else {
            url = String.format("%s/sale/ticketpay?tid=%s&vender=%s&count=%d&pay=%s&mobile=%s&transid=%s&credit=%s&redeem_code=%s", AppState.apiUrl, ticket.tid, ticket.vender, count, pay, mobile, transId, (userProfile == null || userProfile.payPoints == null) ? "0" : userProfile.payPoints, redeemCode);
        }
        return appendCommonParams(url);
    }

    /**
     * Builds the pay URL for a seat order locked earlier. orderId is the value lockSeats stored in
     * result.data, and credit follows the same payPoints-or-"0" rule as buildTicketPayUrl.
     */
    public static String buildSeatPayUrl(final Ticket ticket, final String orderId, final String pay, final UserProfile userProfile, final String redeemCode) {
        return appendCommonParams(String.format("%s/sale/seatpay?orderid=%s&vender=%s&pay=%s&credit=%s&redeem_code=%s", AppState.apiUrl, orderId, ticket.vender, pay, (userProfile == null || userProfile.payPoints == null) ? "0" : userProfile.payPoints, redeemCode));
    }

    /**
     * Adds the query parameters every request shares: city, the auth key as uid, latitude and
     * longitude (each "0" when there is no location), API version and channel. A URL ending in "?"
     * gets them directly, and any other URL gets them after "&". Example: ".../common/cinema/12?"
     * becomes ".../common/cinema/12?city=..." and ".../hotmovie?cid=5" becomes
     * ".../hotmovie?cid=5&city=...". Builders without their own parameters therefore end with "?",
     * and null comes back unchanged.
     */
    public static String appendCommonParams(final String url) {
        String result;
        if (url != null) {
            final String commonParams = String.format("city=%s&uid=%s&geo=%s,%s&v=%s&ch=%s", AppState.city, AppState.getAuthKey(), (AppState.fallbackLocation == null) ? "0" : Double.valueOf(AppState.fallbackLocation.getLatitude()), (AppState.fallbackLocation == null) ? "0" : Double.valueOf(AppState.fallbackLocation.getLongitude()), Float.valueOf(AppState.apiVersion), AppState.umengChannel);
            if (url.endsWith("?")) {
                result = String.format("%s%s", url, commonParams);
            }
            else {
                result = String.format("%s&%s", url, commonParams);
            }
        }
        else {
            result = url;
        }
        return result;
    }

    /**
     * Uploads a batch of history records as one JSON document and returns the server's "data"
     * string. Every list item must be a JSONObject; the items are wrapped as {"data":[...]} and
     * sent as the form field "data". The method returns null if building fails, if no reply
     * arrives, if the reply code is not 0, or if reading the reply throws. It updates no Result
     * and adds no common parameters.
     */
    public static String postHistory(final ArrayList list) {
        String data;
        try {
            final JSONObject jsonObject = new JSONObject();
            final JSONArray jsonArray = new JSONArray();
            jsonObject.put("data", jsonArray);
            for (final JSONObject item : (ArrayList<JSONObject>) list) {
                jsonArray.put(item);
            }
            data = jsonObject.toString();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }
        // A null document means building it threw, so nothing is sent.
        if (data == null) {
            return null;
        }
        try {
            final String url = String.format("%s/history", AppState.apiUrl);
            final List params = new ArrayList(1);
            params.add(new BasicNameValuePair("data", data));
            final String response = NetworkHelper.getInstance().post(url, params);
            if (response != null) {
                final JSONObject reply = new JSONObject(response);
                // Success is judged directly on "code" == 0, without checkResponse, because there
                // is no Result to fill.
                return reply.getInt("code") == 0 ? reply.getString("data") : null;
            }
            return null;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Resolves movie ids to MovieInfo objects in three layers: movieCache, then MovieDatabase,
     * then one network request for whatever is left. The caller's ids list is edited in place and
     * shrinks as ids resolve, which is why loadMovieList passes a copy. A result is built only
     * when every id resolved, taken from movieCache in the requested order; otherwise the method
     * returns null. Example: for [a,b,c] with a cached, b returned by the server and c found
     * nowhere, ids ends as [c] and the method returns null.
     */
    public static ArrayList fetchMovies(final Result result, final ArrayList ids) {
        ArrayList movieList = null;
        if (ids != null && ids.size() != 0) {
            // This copy, taken before any removal, is the only record of the requested order once
            // ids starts shrinking.
            final ArrayList requestedIds = new ArrayList(ids);
            if (MovieApi.movieCache != null && MovieApi.movieCache.size() > 0) {
                for (int i = 0; i < ids.size(); ++i) {
                    if (MovieApi.movieCache.get((String)ids.get(i)) != null) {
                        // Removing while iterating by index needs the step back, so the element
                        // that slid into slot i is checked as well.
                        ids.remove(i);
                        --i;
                    }
                }
            }
            if (ids.size() > 0) {
                // The database lookup receives the same ids list and the cache, so the size is
                // tested again before any network request.
                final ArrayList moviesByIds = MovieDatabase.getMoviesByIds(ids, MovieApi.movieCache);
                if (moviesByIds != null && moviesByIds.size() > 0) {
                    // Ids served by the database are reported through StatReporter with the URL
                    // they would have needed, so local hits are counted like network fetches.
                    StatReporter.report(appendCommonParams(String.format("%s/common/movie/%s?", AppState.apiUrl, StringUtils.joinList(moviesByIds, ","))));
                }
            }
            if (ids.size() > 0) {
                // All remaining ids go in one request, joined with commas in the path, which ends
                // with "?" so appendCommonParams adds its parameters directly.
                final String url = appendCommonParams(String.format("%s/common/movie/%s?", AppState.apiUrl, StringUtils.joinList(ids, ",")));
                final String response = NetworkHelper.getInstance().get(url);
                if (response == null) {
                    // No reply returns null at once, without building a partial list from what the
                    // cache already holds.
                    return movieList;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (checkResponse(jsonObject, result)) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        final ArrayList fetched = new ArrayList();
                        for (int j = 0; j < jsonArray.length(); ++j) {
                            final MovieInfo movie = new MovieInfo();
                            // save=false because the batch is written with one insertMovies call
                            // below instead of a saveMovie call per movie.
                            parseMovie(movie, jsonArray.getJSONObject(j), false);
                            fetched.add(movie);
                            // Each returned movie is struck from ids. Anything the server did not
                            // return stays there and makes the method return null.
                            ids.remove(movie.id);
                        }
                        if (fetched.size() > 0) {
                            MovieDatabase.insertMovies(fetched);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    // On a parse error, the movies parsed so far are already in movieCache but not
                    // in the database, and the unresolved ids force a null result.
                    result.code = -10002;
                }
            }
            // Only an empty ids list proves every requested id is now in movieCache, so the
            // lookups below cannot miss.
            if (ids.size() == 0) {
                movieList = new ArrayList();
                for (final String id : (ArrayList<String>) requestedIds) {
                    movieList.add((MovieInfo)MovieApi.movieCache.get(id));
                }
                return movieList;
            }
            movieList = null;
        }
        return movieList;
    }

    /**
     * Empties the cinema caches under cinemaLock, so the reset cannot interleave with
     * loadCinemaList.
     */
    public static void resetCinemaCache() {
        synchronized (MovieApi.cinemaLock) {
            clearCinemaCaches();
        }
    }

    /**
     * Null stays null. Otherwise this uses URLEncoder's one-argument form, which encodes with the
     * platform default charset.
     */
    private static String encodeParam(final String value) {
        return (value == null) ? null : URLEncoder.encode(value);
    }

    /**
     * Copies one cinema's JSON into cinema. Every field except the coordinates is required, and a
     * missing key throws JSONException to the caller, which sets -10002. When save is true the
     * cinema is also written to MovieDatabase. Either way it goes into cinemaCache unless that id
     * is already there.
     */
    private static void parseCinema(final Cinema cinema, final JSONObject jsonObject, final boolean save) throws JSONException {
        cinema.id = jsonObject.getString("id");
        cinema.city = jsonObject.getString("city");
        cinema.name = jsonObject.getString("name");
        // geo is "lat,lng" and is used only when a comma appears after at least one character.
        // GeoPoint takes integers in millionths of a degree: "39.9,116.4" gives 39900000 and
        // 116400000, with the fractions cut off by the int cast.
        if (jsonObject.getString("geo").indexOf(",") > 0) {
            final String[] split = jsonObject.getString("geo").split(",");
            cinema.latitude = split[0];
            cinema.longitude = split[1];
            cinema.geoPoint = new GeoPoint((int)(Double.parseDouble(split[0]) * 1000000.0), (int)(Double.parseDouble(split[1]) * 1000000.0));
        }
        cinema.addr = jsonObject.getString("addr");
        cinema.desc = jsonObject.getString("desc");
        cinema.tel = jsonObject.getString("tel");
        cinema.discount = jsonObject.getString("discount");
        cinema.district = jsonObject.getString("district");
        cinema.parkInfo = jsonObject.getString("parkInfo");
        final String traffic = jsonObject.getString("traffic");
        // The traffic text may contain escaped Unicode. If unescaping throws, the raw text is kept
        // instead of losing the field or failing the whole cinema.
        try {
            cinema.traffic = StringUtils.unescapeUnicode(traffic);
        }
        catch (Exception ex) {
            cinema.traffic = traffic;
        }
        cinema.otherInfo = jsonObject.getString("otherInfo");
        cinema.movieNum = jsonObject.getString("movieNum");
        if (save) {
            MovieDatabase.saveCinema(cinema);
        }
        // The first stored instance wins, so a later parse of the same id does not replace an
        // object other code may already hold.
        if (!MovieApi.cinemaCache.containsKey(cinema.id)) {
            MovieApi.cinemaCache.put(cinema.id, cinema);
        }
    }

    /**
     * Copies one movie's JSON into movie, with the same save and caching rules as parseCinema.
     * Directors are optional, actors are required, and an empty or null country is shown as "-".
     * Fields read with plain getters throw on a missing key, and the caller reports that as
     * -10002.
     */
    private static void parseMovie(final MovieInfo movie, final JSONObject jsonObject, final boolean save) throws JSONException {
        movie.id = jsonObject.getString("id");
        movie.cnName = jsonObject.getString("cnName");
        movie.engName = jsonObject.getString("engName");
        // optJSONArray returns null when the key is absent. The null test inside the loop
        // condition turns that into an empty director list instead of an exception.
        final JSONArray directors = jsonObject.optJSONArray("director");
        for (int i = 0; directors != null && i < directors.length(); ++i) {
            movie.directors.add(directors.get(i).toString());
        }
        // Unlike directors, a missing actor array throws and fails the whole movie.
        final JSONArray actors = jsonObject.getJSONArray("actor");
        for (int j = 0; j < actors.length(); ++j) {
            movie.actors.add(actors.get(j).toString());
        }
        movie.duration = jsonObject.getInt("duration");
        movie.country = jsonObject.getString("country");
        if (movie.country == null || "".equals(movie.country)) {
            movie.country = "-";
        }
        movie.type = jsonObject.getString("type");
        movie.shortDesc = jsonObject.getString("shortDesc");
        movie.desc = jsonObject.getString("desc");
        // Both URL fields write descUrl and the long one is read second, so it wins when both are
        // present.
        if (!jsonObject.isNull("shortDescUrl")) {
            movie.descUrl = StringUtils.nullIfLiteralNull(jsonObject.getString("shortDescUrl"));
        }
        if (!jsonObject.isNull("longDescUrl")) {
            movie.descUrl = StringUtils.nullIfLiteralNull(jsonObject.getString("longDescUrl"));
        }
        // images is cleared first. If "img" is missing, optJSONArray gives null, the loop throws,
        // and the empty catch leaves the movie with no images; buildImageUrl then returns null for
        // it.
        try {
            final JSONArray images = jsonObject.optJSONArray("img");
            movie.images.clear();
            for (int k = 0; k < images.length(); ++k) {
                movie.images.add(images.get(k).toString());
            }
        }
        catch (Exception ex) {}
        movie.rank = jsonObject.getString("rank");
        movie.publicDate = jsonObject.getString("publicDate");
        if (save) {
            MovieDatabase.saveMovie(movie);
        }
        if (!MovieApi.movieCache.containsKey(movie.id)) {
            MovieApi.movieCache.put(movie.id, movie);
        }
    }

    /**
     * Turns one showtimes object into a Section. Each key of "sche" becomes a Group named after
     * that key. Each show listed under it expands into one Entry per start time, and those entries
     * share the show's type, language, room and ticket value. The finished section replaces any
     * earlier one in schedules under cinemaId+movieId; callers pass a fresh Section or one they
     * keep.
     */
    private static void parseSchedules(final Section section, final JSONObject jsonObject) throws JSONException {
        section.movieId = jsonObject.getString("movieId");
        section.cinemaId = jsonObject.getString("cinemaId");
        final JSONObject schedule = jsonObject.getJSONObject("sche");
        final Iterator<String> keys = schedule.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final Group group = new Group();
            group.name = key;
            final JSONArray jsonArray = schedule.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject show = jsonArray.getJSONObject(i);
                final JSONArray startTimes = show.getJSONArray("startTime");
                final String type = show.getString("type");
                final String lang = show.getString("lang");
                final String room = show.getString("room");
                final String ticketInfo = show.getString("ticket");
                for (int j = 0; j < startTimes.length(); ++j) {
                    final Entry entry = new Entry();
                    entry.startTime = startTimes.get(j).toString();
                    entry.type = type;
                    entry.lang = lang;
                    entry.room = room;
                    // The ticket value is stored as given in enabled, so readers see the server's
                    // text rather than a boolean.
                    entry.enabled = ticketInfo;
                    if (group.entries.size() != 0) {
                        // keep the entries ordered by start time ("HH:mm" compared as a number)
                        final int startTime = Integer.parseInt(String.format("1%s", entry.startTime.replace(":", "")));
                        int n;
                        for (n = 0; n < group.entries.size(); ++n) {
                            if (startTime < Integer.parseInt(String.format("1%s", ((Entry)group.entries.get(n)).startTime.replace(":", "")))) {
                                group.entries.add(n, entry);
                                break;
                            }
                        }
                        // n equals the size only when no stored entry was later, so the entry
                        // belongs at the end.
                        if (n == group.entries.size()) {
                            group.entries.add(entry);
                        }
                    }
                    else {
                        group.entries.add(entry);
                    }
                }
            }
            section.sections.add(group);
        }
        // Only schedules receives the section here. Callers such as fetchRecommendation keep their
        // own reference to it as well.
        MovieApi.schedules.put(String.format("%s%s", section.cinemaId, section.movieId), section);
    }

    /**
     * Files a ticket into groups under the order type name that AppState.mapOrderType chooses for
     * ticket.ticketType. A null name leaves the ticket out. Each name maps to a list created on
     * first use, so groups ends up holding type name to list of Ticket in arrival order, which
     * getSeatChoices later reads.
     */
    private static void groupTicket(final Ticket ticket, final HashMap groups) {
        final String typeName = AppState.orderTypeNames[AppState.mapOrderType(ticket.ticketType)];
        if (typeName != null) {
            ArrayList list = (ArrayList)groups.get(typeName);
            if (list == null) {
                list = new ArrayList();
                groups.put(typeName, list);
            }
            list.add(ticket);
        }
    }

    /**
     * Fills a Ticket from one offer in a discount reply. title, price, type, original and url are
     * required, and a missing one throws to fetchDiscounts. The other fields are optional and read
     * in small try blocks, so a missing one loses only its own block. sid replaces the {sid}
     * placeholder in the URL at the end.
     */
    private static void parseTicket(final Ticket ticket, final JSONObject jsonObject, final String sid) throws JSONException {
        ticket.title = jsonObject.getString("title");
        ticket.price = jsonObject.getString("price");
        ticket.type = jsonObject.getString("type");
        ticket.original = jsonObject.getString("original");
        // Location and district are read only when present, leaving the Ticket's own values
        // otherwise.
        if (!jsonObject.isNull("latitude")) {
            ticket.latitude = jsonObject.getString("latitude");
        }
        if (!jsonObject.isNull("longitude")) {
            ticket.longitude = jsonObject.getString("longitude");
        }
        if (!jsonObject.isNull("district")) {
            ticket.district = jsonObject.getString("district");
        }
        // icon and available share one try block, so a missing icon also skips available.
        try {
            ticket.icon = jsonObject.getString("icon");
            ticket.available = jsonObject.getString("available");
        }
        catch (Exception ex) {}
        ticket.url = jsonObject.getString("url");
        try {
            if (!jsonObject.isNull("official")) {
                ticket.official = jsonObject.getBoolean("official");
            }
            if (!jsonObject.isNull("vender")) {
                ticket.vender = jsonObject.getString("vender");
            }
            if (!jsonObject.isNull("ticket")) {
                ticket.ticketType = jsonObject.getInt("ticket");
            }
            if (!jsonObject.isNull("vname")) {
                ticket.vname = jsonObject.getString("vname");
            }
            // Vender "1" gets a fixed prefix on its relative URL. A null or non-numeric vender
            // throws at parseInt, which only prints a trace because the fields above are already
            // set.
            if (Integer.parseInt(ticket.vender) == 1) {
                ticket.url = String.format("%s%s", "http://tickets.example", ticket.url);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        String extra = null;
        // The URL may carry a second query-like part after "#!#". The part before stays the URL,
        // and the part after holds tel, name, sales and rate. Example:
        // "a?x=1#!#tel=t&name=n&sales=3&rate=r" leaves url "a?x=1", sellerName "n" and sales 3.
        if (ticket.url != null && ticket.url.contains("#!#")) {
            final String[] split = ticket.url.split("#!#");
            ticket.url = split[0];
            extra = split[1];
        }
        // tel comes from the extra part when there is one, and otherwise from the ticket URL's own
        // query.
        ticket.tel = UrlUtils.getQueryParam((extra == null) ? ticket.url : extra, "tel");
        if (extra != null) {
            try {
                ticket.sellerName = UrlUtils.getQueryParam(extra, "name");
                // A missing or non-numeric sales value throws here after sellerName is set, so
                // rate is then left unread.
                ticket.sales = Integer.parseInt(UrlUtils.getQueryParam(extra, "sales"));
                ticket.rate = UrlUtils.getQueryParam(extra, "rate");
            }
            catch (Exception ex) {}
        }
        // The details object, when present, overrides the seller name, sales and rate taken from
        // the URL. A tel found here replaces tel and is also kept separately in detailTel.
        if (!jsonObject.isNull("details")) {
            final JSONObject details = jsonObject.getJSONObject("details");
            try {
                ticket.sellerName = details.getString("name");
                ticket.sales = details.getInt("sales");
                ticket.rate = details.getString("rate");
                if (!details.isNull("tel")) {
                    ticket.tel = details.getString("tel");
                }
            }
            catch (Exception ex) {}
            if (!details.isNull("seaturl")) {
                ticket.seatUrl = details.getString("seaturl");
            }
            if (!details.isNull("tid")) {
                ticket.tid = details.getString("tid");
            }
            // ticketId is read after tid, so it wins when both appear.
            if (!details.isNull("ticketId")) {
                ticket.tid = details.getString("ticketId");
            }
            if (!details.isNull("cid")) {
                ticket.cid = details.getString("cid");
            }
            if (!details.isNull("mid")) {
                ticket.mid = details.getString("mid");
            }
            if (!details.isNull("tname")) {
                ticket.tname = details.getString("tname");
            }
            if (!details.isNull("tel")) {
                ticket.detailTel = details.getString("tel");
            }
            if (!details.isNull("validDate")) {
                ticket.validDate = details.getString("validDate");
            }
            if (!details.isNull("telTime")) {
                ticket.telTime = details.getString("telTime");
            }
        }
        try {
            // A price range like "¥30-45" is split at the dash: lowPrice is 30 after the currency
            // sign is dropped, and highPrice is 45. A single price has no dash past index 0 and
            // leaves both fields unchanged; getSeatChoices parses price itself when they are
            // negative.
            final int index = ticket.price.indexOf("-");
            if (index > 0) {
                ticket.lowPrice = Float.parseFloat(ticket.price.substring(0, index).replace("¥", ""));
                ticket.highPrice = Float.parseFloat(ticket.price.substring(index + 1));
            }
        }
        catch (Exception ex) {}
        // {ttid} becomes "Android_" followed by the device key, and {sid} becomes the given sid,
        // or empty text when sid is null.
        if (ticket.url != null) {
            if (ticket.url.contains("{ttid}")) {
                ticket.url = ticket.url.replace("{ttid}", String.format("Android_%s", AppState.deviceKey));
            }
            if (ticket.url.contains("{sid}")) {
                ticket.url = ticket.url.replace("{sid}", (sid == null) ? "" : sid);
            }
        }
    }

    /**
     * Copies the account fields that every login and registration reply carries. All keys except
     * points are required, so a reply missing one stops parsing part way and the caller reports
     * -10002. The last login time comes from the key "lastLogon", and literal null text in the
     * optional strings goes through StringUtils.nullIfLiteralNull.
     */
    private static void parseUser(final UserProfile userProfile, final JSONObject jsonObject) throws JSONException {
        userProfile.uid = jsonObject.getString("uid");
        userProfile.username = jsonObject.getString("name");
        userProfile.pwdMd5 = StringUtils.nullIfLiteralNull(jsonObject.getString("pwdMd5"));
        userProfile.nickname = StringUtils.nullIfLiteralNull(jsonObject.getString("nickName"));
        userProfile.mobile = StringUtils.nullIfLiteralNull(jsonObject.getString("mobile"));
        userProfile.email = StringUtils.nullIfLiteralNull(jsonObject.getString("email"));
        userProfile.randomUser = jsonObject.getBoolean("randomUser");
        userProfile.randomNameChanged = jsonObject.getBoolean("randomNameChanged");
        userProfile.passwordSet = jsonObject.getBoolean("passwordSet");
        userProfile.lastLogin = jsonObject.getLong("lastLogon");
        userProfile.lastLogoff = jsonObject.getLong("lastLogoff");
        if (!jsonObject.isNull("points")) {
            userProfile.points = StringUtils.nullIfLiteralNull(jsonObject.getString("points"));
        }
        userProfile.tasks = StringUtils.nullIfLiteralNull(jsonObject.getString("tasks"));
        userProfile.taskUrl = StringUtils.nullIfLiteralNull(jsonObject.getString("taskUrl"));
        userProfile.taskTitle = StringUtils.nullIfLiteralNull(jsonObject.getString("taskTitle"));
        userProfile.updateTime = jsonObject.getLong("updateTime");
    }

    /**
     * Loads the seat map for one show into list.items as one Grid per section. Each grid holds a
     * rows-by-cols array of Cell indexed by each seat's coord pair, and slots without a seat stay
     * null. A coordinate outside the declared size throws, so the call ends with -10002 after
     * earlier sections were already added. The hall number is URL-encoded, and a null hall is sent
     * as an empty value.
     */
    public static void fetchSeats(final Result result, final ItemList list, final Ticket ticket, final ShowTime showTime) {
        final String url = appendCommonParams(String.format("%s/sale/seat?cid=%s&mid=%s&hall=%s&show=%s&vender=%s", AppState.apiUrl, ticket.cid, ticket.mid, (showTime.hallNo == null) ? "" : URLEncoder.encode(showTime.hallNo), showTime.showId, ticket.vender));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONArray jsonArray = jsonObject.getJSONObject("msg").getJSONArray("sections");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject section = jsonArray.getJSONObject(i);
                        final Grid grid = new Grid();
                        grid.maxX = section.getInt("rows");
                        grid.maxY = section.getInt("cols");
                        grid.minX = section.getInt("firstRow");
                        grid.minY = section.getInt("firstCol");
                        // Array.newInstance with two lengths builds a Cell[maxX][maxY]: "rows"
                        // sizes the first index and "cols" the second, matching coord[0] and
                        // coord[1].
                        grid.cells = (Cell[][])Array.newInstance(Cell.class, grid.maxX, grid.maxY);
                        final ArrayList cellList = new ArrayList();
                        final JSONArray seats = section.getJSONArray("seats");
                        for (int j = 0; j < seats.length(); ++j) {
                            final JSONObject seat = seats.getJSONObject(j);
                            final Cell cell = new Cell();
                            cell.seatId = seat.getString("seatid");
                            cell.row = seat.getString("row");
                            cell.col = seat.getString("col");
                            cell.type = seat.getInt("type");
                            cell.state = seat.getInt("state");
                            final JSONArray coord = seat.getJSONArray("coord");
                            cell.coord[0] = Integer.parseInt(coord.get(0).toString());
                            cell.coord[1] = Integer.parseInt(coord.get(1).toString());
                            grid.cells[cell.coord[0]][cell.coord[1]] = cell;
                            // cellList keeps the seats in reply order, because the pair indexes
                            // under "loves" refer to positions in the seats array, not to grid
                            // coordinates.
                            cellList.add(cell);
                        }
                        // "loves" pairs seats that are sold together
                        final JSONArray loves = section.getJSONArray("loves");
                        if (loves.length() > 0) {
                            for (int k = 0; k < loves.length(); ++k) {
                                // Example: the pair [4,5] links the fifth and sixth seats listed,
                                // and each then points to the other through pairedSeat.
                                final JSONArray pair = loves.getJSONArray(k);
                                final int first = pair.getInt(0);
                                final int second = pair.getInt(1);
                                if (first >= 0 && first < cellList.size() && first >= 0 && second < cellList.size()) {
                                    final Cell firstCell = (Cell)cellList.get(first);
                                    final Cell secondCell = (Cell)cellList.get(second);
                                    if (firstCell != null && secondCell != null) {
                                        firstCell.pairedSeat = secondCell;
                                        secondCell.pairedSeat = firstCell;
                                    }
                                }
                            }
                        }
                        // fillCellList runs only after every cell and pair link in this section
                        // has been set.
                        grid.fillCellList();
                        list.items.add(grid);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Requests payment data for a seat order locked earlier and copies "data" and "url" from the
     * reply into keyValue. Every "htpay" in the returned URL is replaced with "http" before it is
     * stored. Fields absent from the reply leave keyValue as it was. A parse failure is coded
     * -10002 without printing a trace.
     */
    public static void fetchPayment(final Result result, final KeyValue keyValue, final Ticket ticket, final String orderId, final String pay, final UserProfile userProfile, final String redeemCode) {
        final String url = buildSeatPayUrl(ticket, orderId, pay, userProfile, redeemCode);
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result) && !jsonObject.isNull("msg")) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    if (!msg.isNull("data")) {
                        keyValue.data = msg.getString("data");
                    }
                    if (!msg.isNull("url")) {
                        keyValue.url = msg.getString("url");
                        if (keyValue != null) {
                            keyValue.url = keyValue.url.replace("htpay", "http");
                        }
                    }
                }
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
    }

    /**
     * Requests payment data for a ticket purchase through buildTicketPayUrl and fills keyValue
     * with the same "data" and "url" handling as fetchPayment, including the "htpay" to "http"
     * rewrite. keyValue keeps its old values for fields the reply lacks, so callers should start
     * from a fresh object.
     */
    public static void fetchTicketPayment(final Result result, final Ticket ticket, final int count, final String mobile, final String pay, final KeyValue keyValue, final String transId, final UserProfile userProfile, final String redeemCode) {
        final String url = buildTicketPayUrl(ticket, count, mobile, pay, transId, userProfile, redeemCode);
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result) && !jsonObject.isNull("msg")) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    if (!msg.isNull("data")) {
                        keyValue.data = msg.getString("data");
                    }
                    if (!msg.isNull("url")) {
                        keyValue.url = msg.getString("url");
                        if (keyValue != null) {
                            keyValue.url = keyValue.url.replace("htpay", "http");
                        }
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Asks the server to hold the chosen seats for a show. On success the new order id goes into
     * result.data, and unlockSeats and buildSeatPayUrl take that id later. seats, mobile, oid and
     * seatInfo go into the query as the caller prepared them.
     */
    public static void lockSeats(final Result result, final Ticket ticket, final ShowTime showTime, final String seats, final String mobile, final String oid, final String seatInfo) {
        final String url = appendCommonParams(String.format("%s/sale/seatlock?cid=%s&mid=%s&show=%s&seats=%s&vender=%s&mobile=%s&oid=%s&seatinfo=%s", AppState.apiUrl, ticket.cid, ticket.mid, showTime.showId, seats, ticket.vender, mobile, oid, seatInfo));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    result.data = jsonObject.getJSONObject("msg").getString("orderId");
                }
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
    }

    /**
     * Releases seats held under a server order id. Only the reply code and error text reach
     * result.
     */
    public static void unlockSeats(final Result result, final Ticket ticket, final String orderId) {
        final String url = appendCommonParams(String.format("%s/sale/seatunlock?orderid=%s&vender=%s", AppState.apiUrl, orderId, ticket.vender));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
    }

    /**
     * Refreshes only the task title and task URL on userProfile and leaves its other fields alone.
     * A key that is absent or JSON null keeps the old value.
     */
    public static void fetchTask(final Result result, final UserProfile userProfile) {
        final String url = appendCommonParams(String.format("%s/user/task?", AppState.apiUrl));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    if (!msg.isNull("taskTitle")) {
                        userProfile.taskTitle = StringUtils.nullIfLiteralNull(msg.getString("taskTitle"));
                    }
                    if (!msg.isNull("taskUrl")) {
                        userProfile.taskUrl = StringUtils.nullIfLiteralNull(msg.getString("taskUrl"));
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Asks how much remains to pay for count tickets at price after points and a redeem code. On
     * success the remainder goes to result.data as a double, and userProfile is updated in place:
     * points from "userPoints", and payPoints from "actualPayPoints" truncated to a whole number
     * ("12.7" becomes "12"). The pay URL builders read payPoints, so this call decides the credit
     * sent with the payment.
     */
    public static void fetchBalance(final Result result, final String price, final int count, final UserProfile userProfile, final String redeemCode) {
        final String url = appendCommonParams(String.format("%s/credit/balance?price=%s&count=%d&credit=%s&redeem_code=%s", AppState.apiUrl, price, count, (userProfile == null || userProfile.payPoints == null) ? "0" : userProfile.payPoints, redeemCode));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    result.data = msg.getDouble("remainder");
                    if (!msg.isNull("userPoints")) {
                        userProfile.points = msg.getString("userPoints");
                    }
                    if (!msg.isNull("actualPayPoints")) {
                        // The value is parsed as a float and cast to int, so "12.7" becomes 12,
                        // and a non-numeric value throws and ends as -10002.
                        userProfile.payPoints = String.valueOf((int)Float.parseFloat(msg.getString("actualPayPoints")));
                    }
                }
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
    }

    /**
     * Appends ShowTime entries for one cinema, movie and date to list. Every field is required,
     * and date is sent as given. Entries added before a parse error remain.
     */
    public static void fetchShowtimes(final Result result, final ArrayList list, final Ticket ticket, final String date) {
        final String url = appendCommonParams(String.format("%s/sale/showtime?cid=%s&mid=%s&date=%s&vender=%s", AppState.apiUrl, ticket.cid, ticket.mid, date, ticket.vender));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        final ShowTime showTime = new ShowTime();
                        showTime.showId = item.getString("showId");
                        showTime.hallNo = item.getString("hallNo");
                        showTime.hallName = item.getString("hallName");
                        showTime.time = item.getString("time");
                        showTime.type = item.getString("type");
                        showTime.price = item.getString("price");
                        showTime.lang = item.getString("lang");
                        list.add(showTime);
                    }
                }
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
    }

    /**
     * Rebuilds MovieApi.movies for the current city while holding movieLock. Stored movies are
     * dropped when the city differs from the one saved with them or when they are at least 90 days
     * old (7776000 seconds = 90 × 86400). Ids come from cachedMovieIds when present and otherwise
     * from the server, and a copy is passed on because fetchMovies removes ids from the list it
     * receives. Returns true only when every id resolved.
     */
    public static boolean loadMovieList(final Result result) {
        synchronized (MovieApi.movieLock) {
            final String city = AppState.city;
            final String cityMovie = AppPreferences.getCityMovie();
            final long storeMovieTime = AppPreferences.getStoreMovieTime();
            final long now = System.currentTimeMillis() / 1000L;
            // drop the stored movies after a city change or after 90 days
            boolean expired;
            if (city.equals(cityMovie) && now - storeMovieTime < 7776000L) {
                expired = false;
            }
            else {
                expired = true;
            }
            if (expired) {
                // The new city and time are saved before anything is fetched, so a failed load
                // still counts as fresh on the next call. Whether ids are asked for again then
                // depends only on cachedMovieIds.
                AppPreferences.saveCityMovies(city, now);
                clearMovieCaches();
                MovieDatabase.clearMovies();
            }
            ArrayList ids;
            if (MovieApi.cachedMovieIds != null) {
                ids = new ArrayList(MovieApi.cachedMovieIds);
            }
            else {
                ids = fetchAllMovieIds(result);
                if (ids != null && ids.size() > 0) {
                    // An empty or missing id list is not remembered, so the next call asks the
                    // server again.
                    MovieApi.cachedMovieIds = new ArrayList(ids);
                }
            }
            // A null ids list makes fetchMovies return null, which leaves movies null and the
            // method returning false.
            MovieApi.movies = fetchMovies(result, ids);
            return MovieApi.movies != null;
        }
    }

    /**
     * Fetches showtimes for a movie, limited to one cinema when cinemaId is not null, and stores
     * every returned section in schedules through parseSchedules. Returns true only when the check
     * passes and every entry parses. Sections stored before an exception stay in schedules.
     */
    public static boolean fetchSchedules(final Result result, final String cinemaId, final String movieId) {
        boolean success = false;
        final String showtimesUrl = String.format("%s/common/showtimes?mid=%s", AppState.apiUrl, movieId);
        String url;
        if (cinemaId != null) {
            // The base URL already has "?mid=", so the cinema is joined with "&", and
            // appendCommonParams then adds its parameters with "&" too.
            url = String.format("%s&cid=%s", showtimesUrl, cinemaId);
        }
        else {
            url = showtimesUrl;
        }
        final String response = NetworkHelper.getInstance().get(appendCommonParams(url));
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        parseSchedules(new Section(), jsonArray.getJSONObject(i));
                    }
                    success = true;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return success;
    }

    /**
     * Fills discountCache for one cinema, movie and category, and returns true at once when that
     * key is already cached. A miss clears the whole cache first, so it only holds data from the
     * latest request. Tickets carry source as their movieId, while the cache keys use movieId.
     * Returns false when no reply arrives or parsing throws; a failed server check still returns
     * true, with the reason in result.
     */
    public static boolean fetchDiscounts(final Result result, final String cinemaId, final String movieId, final String category, final String source) {
        final String discountKey = String.format("%s%s%s", cinemaId, movieId, category);
        final boolean cached = MovieApi.discountCache.containsKey(discountKey);
        boolean success = true;
        if (!cached) {
            MovieApi.discountCache.clear();
            int categoryCount = 0;
            String firstCategory = null;
            // The cinema id "none" selects the group-buy endpoint. Its reply is a plain array
            // filed entirely under the given category, while other ids get an object whose keys
            // are categories.
            final boolean groupBuyOnly = "none".equals(cinemaId);
            String url;
            if (!groupBuyOnly) {
                url = appendCommonParams(String.format("%s/common/discount?cid=%s&mid=%s", AppState.apiUrl, cinemaId, movieId));
            }
            else {
                url = appendCommonParams(String.format("%s/common/discount-groupbuy-only?", AppState.apiUrl));
            }
            final String response = NetworkHelper.getInstance().get(url);
            if (response == null) {
                success = false;
            }
            else {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (checkResponse(jsonObject, result)) {
                        if (groupBuyOnly) {
                            final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                final JSONObject item = jsonArray.getJSONObject(i);
                                final Ticket ticket = new Ticket();
                                ticket.cinemaId = cinemaId;
                                ticket.movieId = source;
                                ticket.category = category;
                                // The auth key is passed as sid, so it fills the {sid} placeholder
                                // in offer URLs.
                                parseTicket(ticket, item, AppState.getAuthKey());
                                final String key = String.format("%s%s%s", ticket.cinemaId, movieId, ticket.category);
                                HashMap groups = (HashMap)MovieApi.discountCache.get(key);
                                if (groups == null) {
                                    groups = new HashMap();
                                    MovieApi.discountCache.put(key, groups);
                                }
                                groupTicket(ticket, groups);
                            }
                        }
                        else {
                            final JSONObject msg = jsonObject.getJSONObject("msg");
                            final Iterator<String> keys = msg.keys();
                            while (keys.hasNext()) {
                                // categoryCount and firstCategory change only on this branch, so
                                // the group-buy path never reaches the day fill below.
                                ++categoryCount;
                                final String key = keys.next();
                                if (firstCategory == null) {
                                    firstCategory = key;
                                }
                                final JSONArray offers = msg.getJSONArray(key);
                                for (int j = 0; j < offers.length(); ++j) {
                                    final JSONObject item = offers.getJSONObject(j);
                                    final Ticket ticket = new Ticket();
                                    ticket.cinemaId = cinemaId;
                                    ticket.movieId = source;
                                    ticket.category = key;
                                    parseTicket(ticket, item, AppState.getAuthKey());
                                    final String cacheKey = String.format("%s%s%s", ticket.cinemaId, movieId, ticket.category);
                                    HashMap groups = (HashMap)MovieApi.discountCache.get(cacheKey);
                                    if (groups == null) {
                                        groups = new HashMap();
                                        MovieApi.discountCache.put(cacheKey, groups);
                                    }
                                    groupTicket(ticket, groups);
                                }
                            }
                        }
                        // with few days returned, reuse the first day's offers for the next four days
                        if (categoryCount > 0 && categoryCount < 4) {
                            // The copy drops the bucket named AppState.orderTypeNames[1], and
                            // every filled day shares this one copy, so a change through one day's
                            // map shows in all of them. The days are DateUtils.formatDate(k,
                            // "yyyyMMdd") for k from 0 to 3, and keys already present are left
                            // alone. Example: with two categories returned, up to four day keys
                            // gain the copy, fewer if the reply already held some of them.
                            final HashMap firstDayOffers = new HashMap((Map)MovieApi.discountCache.get(String.format("%s%s%s", cinemaId, movieId, firstCategory)));
                            firstDayOffers.remove(AppState.orderTypeNames[1]);
                            for (int k = 0; k < 4; ++k) {
                                final String day = DateUtils.formatDate(k, "yyyyMMdd");
                                if (!MovieApi.discountCache.containsKey(String.format("%s%s%s", cinemaId, movieId, day))) {
                                    MovieApi.discountCache.put(String.format("%s%s%s", cinemaId, movieId, day), firstDayOffers);
                                }
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    result.code = -10002;
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Appends the ids from the on-show reply for a movie to list. Returns true only when the check
     * and the parse both succeed. A null list skips the request and returns false, and a missing
     * reply also returns false without touching result.
     */
    public static boolean fetchOnShowMovies(final Result result, final String movieId, final ArrayList list) {
        boolean success = false;
        if (list != null) {
            final String url = appendCommonParams(String.format("%s/common/onshow?mid=%s", AppState.apiUrl, movieId));
            final String response = NetworkHelper.getInstance().get(url);
            if (response != null) {
                boolean parsed = true;
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (checkResponse(jsonObject, result)) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            list.add(jsonArray.get(i).toString());
                        }
                    }
                    else {
                        parsed = false;
                    }
                }
                catch (Exception ex) {
                    result.code = -10002;
                    ex.printStackTrace();
                    parsed = false;
                }
                success = parsed;
            }
        }
        return success;
    }

    /**
     * Copies "code" and, when present, "error" into result, and returns result.isSuccess(), so
     * every caller's success test comes from that one method. A reply without "code" throws
     * JSONException, and callers turn that into -10002. A message left from an earlier call stays
     * when the reply has no error.
     */
    public static boolean checkResponse(final JSONObject jsonObject, final Result result) throws JSONException {
        result.code = jsonObject.getInt("code");
        if (!jsonObject.isNull("error")) {
            result.message = jsonObject.getString("error");
        }
        return result.isSuccess();
    }

    /**
     * Fills the Filter for one order type with that type's tickets from discountCache and
     * recomputes its price bounds. An existing filter in filters is reused and cleared, so readers
     * keep the same object. With cinema id "none" the tickets go to
     * CinemaGrouper.groupCinemasByArea, whose area names are returned; otherwise they are copied
     * in and the method returns null. Both ids must be non-null, or nothing is changed.
     */
    public static String[] getSeatChoices(final HashMap filters, final int orderType, final String cinemaId, final String movieId, final String category, final MovieListAdapter movieListAdapter) {
        String[] areas = null;
        if (cinemaId != null && movieId != null) {
            final String typeName = AppState.orderTypeNames[orderType];
            Filter filter = (Filter)filters.get(typeName);
            if (filter == null) {
                filter = new Filter();
                filters.put(typeName, filter);
            }
            else {
                filter.entries.clear();
            }
            final HashMap groups = (HashMap)MovieApi.discountCache.get(String.format("%s%s%s", cinemaId, movieId, category));
            if (groups != null) {
                final ArrayList list = (ArrayList)groups.get(typeName);
                if (list != null && list.size() > 0) {
                    if ("none".equals(cinemaId)) {
                        areas = CinemaGrouper.groupCinemasByArea(filter.entries, list, movieListAdapter);
                    }
                    else {
                        filter.entries.addAll(list);
                    }
                }
            }
            // The bounds start at about 2.1e9 and 0 so the first ticket sets both, and with no
            // tickets they stay at those values. A negative lowPrice or highPrice falls back to
            // parsing the single price text. Example: a ranged ticket of 30 to 45 and a single
            // "38" give min 30 and max 45.
            filter.minPrice = 2.1474836E9f;
            filter.maxPrice = 0.0f;
            for (final Ticket ticket : (ArrayList<Ticket>) filter.entries) {
                filter.minPrice = Math.min(filter.minPrice, (ticket.lowPrice < 0.0f) ? Float.parseFloat(ticket.price) : ticket.lowPrice);
                filter.maxPrice = Math.max(filter.maxPrice, (ticket.highPrice < 0.0f) ? Float.parseFloat(ticket.price) : ticket.highPrice);
            }
        }
        return areas;
    }

    /**
     * Appends a page of point history to list as Region entries and stores the user's total
     * credits in result.data. Return values follow loadBills: 0 with no reply, -1 when the check
     * fails or "count" is absent, and otherwise the count. A null list still fetches the totals
     * but skips the items. A credit that is JSON null keeps the Region's own value.
     */
    public static int fetchCreditHistory(final Result result, final ArrayList list, final int start, final int limit) {
        final String url = appendCommonParams(String.format("%s/credit/history?start=%d&limit=%d", AppState.apiUrl, start, limit));
        final String response = NetworkHelper.getInstance().get(url);
        int count;
        if (response == null) {
            count = 0;
        }
        else {
            count = -1;
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    if (!msg.isNull("count")) {
                        count = msg.getInt("count");
                    }
                    result.data = msg.getInt("total-credits");
                    if (list != null) {
                        final JSONArray jsonArray = msg.getJSONArray("credits");
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final JSONObject item = jsonArray.getJSONObject(i);
                            final Region region = new Region();
                            region.type = item.getInt("type");
                            if (!item.isNull("credit")) {
                                region.credit = item.getInt("credit");
                            }
                            region.caption = StringUtils.nullIfLiteralNull(item.getString("taskTitle"));
                            final long time = item.getLong("time");
                            // Only positive times are formatted, so a zero time leaves date unset
                            // instead of showing the epoch.
                            if (time > 0L) {
                                region.date = DateUtils.formatDate(time, "yyyy-MM-dd");
                            }
                            list.add(region);
                        }
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return count;
    }

    /**
     * Requests one recommended movie, cinema and set of showtimes, and sends nothing when
     * AppState.fallbackLocation is null. On success the movie and cinema are saved to the database
     * and cached, and the showtimes also land in schedules. The Profile is created before parsing,
     * so a parse error returns a partly filled profile with -10002; result.code tells whether it
     * is complete.
     */
    public static Profile fetchRecommendation(final Result result, final String movieIds) {
        Profile profile = null;
        if (AppState.fallbackLocation != null) {
            final String recommendUrl = appendCommonParams(String.format("%s/common/recommend?", AppState.apiUrl));
            String url;
            if (movieIds != null) {
                // The base URL already ends with the common parameters, so pmids is joined with
                // "&".
                url = String.format("%s&pmids=%s", recommendUrl, movieIds);
            }
            else {
                url = recommendUrl;
            }
            final String response = NetworkHelper.getInstance().get(url);
            if (response != null) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (checkResponse(jsonObject, result)) {
                        profile = new Profile();
                        final JSONObject msg = jsonObject.getJSONObject("msg");
                        parseMovie(profile.movie, msg.getJSONObject("movie"), true);
                        parseCinema(profile.cinema, msg.getJSONObject("cinema"), true);
                        parseSchedules(profile.showTimes, msg.getJSONObject("showtimes"));
                    }
                    else {
                        profile = null;
                    }
                }
                catch (Exception ex) {
                    result.code = -10002;
                }
            }
        }
        return profile;
    }

    /**
     * Joins AppState.baseUrl and path with no separator added, just as buildImageUrl does for
     * image paths.
     */
    public static String buildAssetUrl(final String path) {
        return String.format("%s%s", AppState.baseUrl, path);
    }

    /**
     * Resolves cinema ids through cinemaCache, MovieDatabase and the network, in the same way as
     * fetchMovies. The caller's ids list is edited in place, and all requested cinemas come back
     * in the requested order, or null if any id stays unresolved. Example: for [x,y] with x in the
     * database and y missing from the reply, ids ends as [y] and the method returns null.
     */
    public static ArrayList fetchCinemas(final Result result, final ArrayList ids) {
        ArrayList cinemaList = null;
        if (ids != null && ids.size() != 0) {
            final ArrayList requestedIds = new ArrayList(ids);
            if (MovieApi.cinemaCache != null && MovieApi.cinemaCache.size() > 0) {
                // The index steps back after each removal, so the element that slid into slot i is
                // checked too.
                for (int i = 0; i < ids.size(); ++i) {
                    if (MovieApi.cinemaCache.get((String)ids.get(i)) != null) {
                        ids.remove(i);
                        --i;
                    }
                }
            }
            if (ids.size() > 0) {
                final ArrayList cinemasByIds = MovieDatabase.getCinemasByIds(ids, MovieApi.cinemaCache);
                if (cinemasByIds != null && cinemasByIds.size() > 0) {
                    // Database hits are reported through StatReporter with the URL they would have
                    // needed.
                    StatReporter.report(appendCommonParams(String.format("%s/common/cinema/%s?", AppState.apiUrl, StringUtils.joinList(cinemasByIds, ","))));
                }
            }
            if (ids.size() > 0) {
                final String url = appendCommonParams(String.format("%s/common/cinema/%s?", AppState.apiUrl, StringUtils.joinList(ids, ",")));
                final String response = NetworkHelper.getInstance().get(url);
                if (response == null) {
                    return cinemaList;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (checkResponse(jsonObject, result)) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        final ArrayList fetched = new ArrayList();
                        for (int j = 0; j < jsonArray.length(); ++j) {
                            final JSONObject item = jsonArray.getJSONObject(j);
                            final Cinema cinema = new Cinema();
                            // save=false because the batch is written with a single insertCinemas
                            // call afterwards.
                            parseCinema(cinema, item, false);
                            fetched.add(cinema);
                            ids.remove(cinema.id);
                        }
                        if (fetched.size() > 0) {
                            MovieDatabase.insertCinemas(fetched);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    result.code = -10002;
                }
            }
            // An empty ids list means every requested id is now in cinemaCache, so the list is
            // built in the requested order.
            if (ids.size() == 0) {
                cinemaList = new ArrayList();
                for (final String id : (ArrayList<String>) requestedIds) {
                    cinemaList.add((Cinema)MovieApi.cinemaCache.get(id));
                }
                return cinemaList;
            }
            cinemaList = null;
        }
        return cinemaList;
    }

    /**
     * Empties the movie caches under movieLock, so the reset cannot interleave with loadMovieList.
     */
    public static void resetMovieCache() {
        synchronized (MovieApi.movieLock) {
            clearMovieCaches();
        }
    }

    /**
     * Releases seats held under the oid the caller sent to lockSeats, instead of the server's
     * order id. Only the reply code and error reach result.
     */
    public static void unlockSeatsByOid(final Result result, final Ticket ticket, final String oid) {
        final String url = appendCommonParams(String.format("%s/sale/seatunlockoid?oid=%s&vender=%s", AppState.apiUrl, oid, ticket.vender));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
    }

    /**
     * Posts a result text to a full URL supplied by the caller, together with the fixed field
     * "mos". No common parameters are added. Parse failures only print a trace and do not set
     * result.code to -10002.
     */
    public static void reportResult(final Result result, final String url, final String resultText) {
        final ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>(1);
        list.add(new BasicNameValuePair("mos", "android"));
        list.add(new BasicNameValuePair("result", resultText));
        final String response = NetworkHelper.getInstance().post(url, list);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends profile changes as query parameters. A null nickname, mobile or email is sent as an
     * empty value, while name is inserted as given. Only the reply code and error reach result.
     */
    public static void updateUserInfo(final Result result, final String name, final String nickName, final String mobile, final String email) {
        final String url = appendCommonParams(String.format("%s/user/updateUserInfo?name=%s&nickName=%s&mobile=%s&email=%s", AppState.apiUrl, name, (nickName == null) ? "" : nickName, (mobile == null) ? "" : mobile, (email == null) ? "" : email));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Appends the movie's comments to list as Record entries with user, time and text. All three
     * keys are required, so one bad comment ends the loop and keeps the ones before it.
     */
    public static void fetchComments(final Result result, final String movieId, final ArrayList list) {
        final String url = appendCommonParams(String.format("%s/common/movie/comment/%s?", AppState.apiUrl, movieId));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONArray jsonArray = jsonObject.getJSONObject("msg").getJSONArray("movie-comment");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        final Record record = new Record();
                        record.user = item.getString("user");
                        record.timestamp = item.getLong("time");
                        record.comment = item.getString("comment");
                        list.add(record);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Rebuilds MovieApi.cinemas for the current city while holding cinemaLock, using the same
     * 90-day and city-change expiry as loadMovieList. The expiry clears the memory caches, the
     * database table and officialTickets. A copy of cachedCinemaIds goes to fetchCinemas, which
     * removes ids from the list it gets. Returns true only when every cinema id resolved.
     */
    public static boolean loadCinemaList(final Result result) {
        synchronized (MovieApi.cinemaLock) {
            final String city = AppState.city;
            final String cityCinema = AppPreferences.getCityCinema();
            final long cinemaStoreTime = AppPreferences.getCinemaStoreTime();
            final long now = System.currentTimeMillis() / 1000L;
            // drop the stored cinemas after a city change or after 90 days
            boolean expired;
            if (city.equals(cityCinema) && now - cinemaStoreTime < 7776000L) {
                expired = false;
            }
            else {
                expired = true;
            }
            if (expired) {
                // The new city and time are stored before the fetch, so a failed load still counts
                // as fresh next time, and only cachedCinemaIds decides whether ids are refetched.
                AppPreferences.saveCinemas(city, now);
                clearCinemaCaches();
                MovieDatabase.clearCinemas();
            }
            ArrayList ids;
            if (MovieApi.cachedCinemaIds != null) {
                ids = new ArrayList(MovieApi.cachedCinemaIds);
            }
            else {
                ids = fetchAllCinemaIds(result);
                if (ids != null && ids.size() > 0) {
                    MovieApi.cachedCinemaIds = new ArrayList(ids);
                }
            }
            MovieApi.cinemas = fetchCinemas(result, ids);
            return MovieApi.cinemas != null;
        }
    }

    /**
     * Appends a page of order items to list and returns 0 with no reply, -1 when the check fails
     * or parsing throws before "count", and otherwise the count. Show times and expiry times are
     * formatted only when present and positive, as "yyyy-MM-dd HH:mm" and "yyyy-MM-dd".
     */
    public static int fetchTickets(final Result result, final ArrayList list, final int start, final int limit) {
        final String url = appendCommonParams(String.format("%s/credit/ticket?start=%d&limit=%d", AppState.apiUrl, start, limit));
        final String response = NetworkHelper.getInstance().get(url);
        int count;
        if (response == null) {
            count = 0;
        }
        else {
            count = -1;
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    count = msg.getInt("count");
                    final JSONArray jsonArray = msg.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        final OrderItem orderItem = new OrderItem();
                        orderItem.type = item.getString("type");
                        orderItem.name = item.getString("name");
                        if (!item.isNull("redeem-code")) {
                            orderItem.redeemCode = item.getString("redeem-code");
                        }
                        orderItem.cinema = item.getString("cinema");
                        if (!item.isNull("movie")) {
                            orderItem.movie = item.getString("movie");
                        }
                        if (!item.isNull("show")) {
                            final long show = item.getLong("show");
                            if (show > 0L) {
                                orderItem.showTime = DateUtils.formatDate(show, "yyyy-MM-dd HH:mm");
                            }
                        }
                        if (!item.isNull("hall")) {
                            orderItem.hall = item.getString("hall");
                        }
                        if (!item.isNull("seat")) {
                            orderItem.seat = item.getString("seat");
                        }
                        if (!item.isNull("provider")) {
                            orderItem.provider = item.getString("provider");
                        }
                        if (!item.isNull("verifyInfo")) {
                            orderItem.verifyInfo = StringUtils.nullIfLiteralNull(item.getString("verifyInfo"));
                        }
                        if (!item.isNull("valid-until")) {
                            final long validUntil = item.getLong("valid-until");
                            if (validUntil > 0L) {
                                orderItem.validUntil = DateUtils.formatDate(validUntil, "yyyy-MM-dd");
                            }
                        }
                        list.add(orderItem);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return count;
    }

    /**
     * Registers the device's uuid with a mobile number and verification code, and returns the new
     * account. It returns null when no reply arrives or the check fails. If parseUser throws, a
     * partly filled profile comes back with -10002 and no trace is printed.
     */
    public static UserProfile registerUser(final Result result, final String mobile, final String code) {
        UserProfile userProfile = null;
        final String response = NetworkHelper.getInstance().get(appendCommonParams(String.format("%s/user/registerUser?deviceId=%s&mobile=%s&code=%s", AppState.apiUrl, AppState.deviceUuid, mobile, code)));
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    userProfile = new UserProfile();
                    parseUser(userProfile, msg);
                }
                else {
                    userProfile = null;
                }
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
        return userProfile;
    }

    /**
     * Logs on with a third-party account identified by type, uid, token and expiry, together with
     * the device uuid. The return follows the other logon methods: null on no reply or a failed
     * check, and a partly filled profile with -10002 when parsing throws.
     */
    public static UserProfile logonByThird(final Result result, final String type, final String thirdUid, final String token, final String expire) {
        UserProfile userProfile = null;
        final String response = NetworkHelper.getInstance().get(appendCommonParams(String.format("%s/user/logonByThird?luid=%s&type=%s&tuid=%s&token=%s&expire=%s", AppState.apiUrl, AppState.deviceUuid, type, thirdUid, token, expire)));
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    userProfile = new UserProfile();
                    parseUser(userProfile, msg);
                }
                else {
                    userProfile = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return userProfile;
    }

    /**
     * Joins AppState.baseUrl and path with no separator, exactly like buildAssetUrl.
     */
    public static String buildResourceUrl(final String path) {
        return String.format("%s%s", AppState.baseUrl, path);
    }

    /**
     * Returns the ids of hot movies at a cinema as strings. null means no reply or a failed check,
     * while an empty list means the server listed none. A parse error returns the ids read so far
     * with -10002.
     */
    public static ArrayList fetchHotMovies(final Result result, final String cinemaId) {
        ArrayList list = null;
        final String url = appendCommonParams(String.format("%s/common/hotmovie?cid=%s", AppState.apiUrl, cinemaId));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    list = new ArrayList();
                    final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        list.add(jsonArray.get(i).toString());
                    }
                }
                else {
                    list = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return list;
    }

    /**
     * Resets every in-memory cache: the cinema and movie state under their locks, then schedules,
     * discounts and the price table, which is emptied map by map and then dropped. The schedules,
     * discount and price steps run without a lock. Database rows, preferences and bookmarks are
     * left in place; clearSession removes those as well.
     */
    public static void clearAllCaches() {
        resetCinemaCache();
        resetMovieCache();
        MovieApi.schedules.clear();
        MovieApi.discountCache.clear();
        if (MovieApi.priceTable != null) {
            if (MovieApi.priceTable.moviePrices != null) {
                MovieApi.priceTable.moviePrices.clear();
                MovieApi.priceTable.moviePrices = null;
            }
            if (MovieApi.priceTable.cinemaPrices != null) {
                MovieApi.priceTable.cinemaPrices.clear();
                MovieApi.priceTable.cinemaPrices = null;
            }
            if (MovieApi.priceTable.composite != null) {
                MovieApi.priceTable.composite.clear();
                MovieApi.priceTable.composite = null;
            }
            MovieApi.priceTable = null;
        }
        MovieApi.mcnumLoaded = false;
    }

    /**
     * Loads the per-cinema Setting flags once, and later calls report code 0 without a request. A
     * failed check leaves officialTickets null, so the next call tries again. The map is assigned
     * before the loop, so entries parsed before an error remain and also count as loaded.
     */
    public static void fetchOfficialTickets(final Result result) {
        if (MovieApi.officialTickets != null) {
            result.code = 0;
        }
        else {
            final String url = appendCommonParams(String.format("%s/common/officialticket?", AppState.apiUrl));
            final String response = NetworkHelper.getInstance().get(url);
            if (response != null) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (checkResponse(jsonObject, result)) {
                        MovieApi.officialTickets = new HashMap();
                        final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final Setting tag = new Setting();
                            final JSONObject item = jsonArray.getJSONObject(i);
                            tag.cid = item.getString("cid");
                            tag.eticket = item.getBoolean("eticket");
                            tag.group = item.getBoolean("group");
                            tag.seat = item.getBoolean("seat");
                            tag.taobao = item.getBoolean("taobao");
                            MovieApi.officialTickets.put(tag.cid, tag);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    result.code = -10002;
                }
            }
        }
    }

    /**
     * Appends a movie's posters to list as Auth entries. tinyUrl and largeUrl are each optional,
     * so an entry may carry only one of them.
     */
    public static void fetchPosters(final Result result, final String movieId, final ArrayList list) {
        final String url = appendCommonParams(String.format("%s/common/movie/poster/%s?", AppState.apiUrl, movieId));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONArray jsonArray = jsonObject.getJSONObject("msg").getJSONArray("movie-poster");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        final Auth auth = new Auth();
                        if (!item.isNull("tinyUrl")) {
                            auth.tinyUrl = item.getString("tinyUrl");
                        }
                        if (!item.isNull("largeUrl")) {
                            auth.largeUrl = item.getString("largeUrl");
                        }
                        list.add(auth);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Fetches a count per movie for list in one request and stores each count on the matching
     * cached MovieInfo. Ids in the reply that are not in movieCache are ignored. Once mcnumLoaded
     * is true the call returns true without a request until clearMovieCaches resets it. A null or
     * empty list returns false. Example: movies a and b send mids=a,b.
     */
    public static boolean fetchMovieCounts(final Result result, final ArrayList list) {
        boolean loadedCounts = false;
        if (MovieApi.mcnumLoaded) {
            loadedCounts = true;
        }
        else {
            if (list == null || list.size() == 0) {
                return loadedCounts;
            }
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); ++i) {
                sb.append(((MovieInfo)list.get(i)).id);
                if (i < list.size() - 1) {
                    sb.append(",");
                }
            }
            final String response = NetworkHelper.getInstance().get(appendCommonParams(String.format("%s/common/mcnum?mids=%s", AppState.apiUrl, sb.toString())));
            if (response != null) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (checkResponse(jsonObject, result)) {
                        final JSONObject msg = jsonObject.getJSONObject("msg");
                        final Iterator<String> keys = msg.keys();
                        while (keys.hasNext()) {
                            final String key = keys.next();
                            final MovieInfo movie = (MovieInfo)MovieApi.movieCache.get(key);
                            if (movie != null) {
                                movie.mcnum = msg.getInt(key);
                            }
                        }
                        // The flag is set only after every key has been stored, so a parse error
                        // part way leaves it false and the next call fetches again.
                        MovieApi.mcnumLoaded = true;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    result.code = -10002;
                }
                // The flag, not the check result, is reported, so a missing reply leaves
                // loadedCounts false too.
                loadedCounts = MovieApi.mcnumLoaded;
            }
        }
        return loadedCounts;
    }

    /**
     * Logs on by name and password. The name is URL-encoded in the query, and the password goes as
     * the POST field "pwd". It returns null on no reply or a failed check. A partly filled profile
     * with -10002 comes back when parseUser throws.
     */
    public static UserProfile logonByName(final Result result, final String name, final String password) {
        UserProfile userProfile = null;
        final List list = new ArrayList(1);
        list.add(new BasicNameValuePair("pwd", password));
        final String response = NetworkHelper.getInstance().post(appendCommonParams(String.format("%s/user/logonByName?name=%s", AppState.apiUrl, encodeParam(name))), list);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    userProfile = new UserProfile();
                    parseUser(userProfile, msg);
                }
                else {
                    userProfile = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return userProfile;
    }

    /**
     * Clears everything tied to the session: AppState.cachedMovies, all in-memory caches through
     * clearAllCaches, both database tables, the bookmarks, the preferences cleared by
     * clearBuyClauses and clearCityDataTime, and both image caches. With the id lists and caches
     * gone, the next loads ask the server for ids again.
     */
    public static void clearSession() {
        AppState.cachedMovies.clear();
        clearAllCaches();
        MovieDatabase.clearCinemas();
        MovieDatabase.clearMovies();
        if (MovieApi.bookmarkedCinemas != null) {
            MovieApi.bookmarkedCinemas.clear();
            MovieApi.bookmarkedCinemas = null;
        }
        AppPreferences.clearBuyClauses();
        AppPreferences.clearCityDataTime();
        AppApplication.getInstance().getImageCache().clear();
        BitmapCache.clearCache();
    }

    /**
     * Replaces priceTable with a fresh TextMap holding moviePrices by movie id, cinemaPrices by
     * cinema id, and composite keyed by the movie id immediately followed by the cinema id. The
     * old table is dropped before the request, so any failure leaves null. Each map is created on
     * its first entry, so an empty section leaves that map null. Example: movie "m1" at cinema
     * "c9" is stored under "m1c9".
     */
    public static void fetchPriceTable(final Result result) {
        MovieApi.priceTable = null;
        final String url = appendCommonParams(String.format("%s/common/lprice?", AppState.apiUrl));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    MovieApi.priceTable = new TextMap();
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    final JSONObject moviePrices = msg.getJSONObject("movies");
                    final JSONObject cinemaPrices = msg.getJSONObject("cinemas");
                    final JSONObject movieCinemaPrices = msg.getJSONObject("movieCinema");
                    final Iterator<String> movieKeys = moviePrices.keys();
                    while (movieKeys.hasNext()) {
                        final String key = movieKeys.next();
                        final String price = moviePrices.getString(key);
                        if (MovieApi.priceTable.moviePrices == null) {
                            MovieApi.priceTable.moviePrices = new HashMap();
                        }
                        MovieApi.priceTable.moviePrices.put(key, price);
                    }
                    final Iterator<String> cinemaKeys = cinemaPrices.keys();
                    while (cinemaKeys.hasNext()) {
                        final String key = cinemaKeys.next();
                        final String price = cinemaPrices.getString(key);
                        if (MovieApi.priceTable.cinemaPrices == null) {
                            MovieApi.priceTable.cinemaPrices = new HashMap();
                        }
                        MovieApi.priceTable.cinemaPrices.put(key, price);
                    }
                    final Iterator<String> movieCinemaKeys = movieCinemaPrices.keys();
                    while (movieCinemaKeys.hasNext()) {
                        final String movieId = movieCinemaKeys.next();
                        final JSONObject cinemaPricesOfMovie = movieCinemaPrices.getJSONObject(movieId);
                        final Iterator<String> cinemaKeysOfMovie = cinemaPricesOfMovie.keys();
                        while (cinemaKeysOfMovie.hasNext()) {
                            final String cinemaId = cinemaKeysOfMovie.next();
                            final String price = cinemaPricesOfMovie.getString(cinemaId);
                            if (MovieApi.priceTable.composite == null) {
                                MovieApi.priceTable.composite = new HashMap();
                            }
                            MovieApi.priceTable.composite.put(String.format("%s%s", movieId, cinemaId), price);
                        }
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
                // A parse error discards the partly built table, so readers see either a complete
                // table or null.
                MovieApi.priceTable = null;
            }
        }
    }

    /**
     * Posts uid, location, city and device as form fields, without the common query string. The
     * location is read directly, so a null fallbackLocation throws before anything is sent, and
     * that is reported as -10002.
     */
    public static void logon(final Result result, final String device) {
        try {
            final String url = String.format("%s/common/logon", AppState.apiUrl);
            final List list = new ArrayList(1);
            list.add(new BasicNameValuePair("uid", AppState.getAuthKey()));
            list.add(new BasicNameValuePair("geo", String.format("%s,%s", Double.valueOf(AppState.fallbackLocation.getLatitude()), Double.valueOf(AppState.fallbackLocation.getLongitude()))));
            list.add(new BasicNameValuePair("city", AppState.city));
            list.add(new BasicNameValuePair("device", device));
            final String response = NetworkHelper.getInstance().post(url, list);
            if (response != null) {
                checkResponse(new JSONObject(response), result);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result.code = -10002;
        }
    }

    /**
     * Appends the latest notifications to list with title, type and movie id. All three keys are
     * required, so a notification missing one ends the loop.
     */
    public static void fetchNotifications(final Result result, final ArrayList list) {
        final String url = appendCommonParams(String.format("%s/notification/latest?", AppState.apiUrl));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONArray jsonArray = jsonObject.getJSONObject("msg").getJSONArray("notifications");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        final NotifyItem notifyItem = new NotifyItem();
                        notifyItem.title = item.getString("notificationText");
                        notifyItem.type = item.getInt("type");
                        notifyItem.movieId = item.getString("movieId");
                        list.add(notifyItem);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Empties the cinema state. The id list and officialTickets are set back to null because null
     * means "not loaded" for them, while cinemas and cinemaCache are only emptied so references
     * held elsewhere stay valid.
     */
    private static void clearCinemaCaches() {
        if (MovieApi.cachedCinemaIds != null) {
            MovieApi.cachedCinemaIds.clear();
            MovieApi.cachedCinemaIds = null;
        }
        if (MovieApi.cinemas != null) {
            MovieApi.cinemas.clear();
        }
        if (MovieApi.cinemaCache != null) {
            MovieApi.cinemaCache.clear();
        }
        if (MovieApi.officialTickets != null) {
            MovieApi.officialTickets.clear();
            MovieApi.officialTickets = null;
        }
    }

    /**
     * Finds bookmarks in three places, and the first one found wins: memory, then preferences
     * stored under the auth key, then the server. A list from the server is saved to preferences
     * so later processes skip the request. Code 0 is reported when the list came from memory or
     * preferences.
     */
    public static void fetchBookmarkedCinemas(final Result result) {
        if (MovieApi.bookmarkedCinemas != null) {
            result.code = 0;
        }
        else {
            MovieApi.bookmarkedCinemas = AppPreferences.getStringList(AppState.getAuthKey());
            if (MovieApi.bookmarkedCinemas != null) {
                result.code = 0;
            }
            else {
                final String url = appendCommonParams(String.format("%s/bkmark/getCinemas/%s?", AppState.apiUrl, AppState.getAuthKey()));
                final String response = NetworkHelper.getInstance().get(url);
                if (response != null) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (checkResponse(jsonObject, result)) {
                            if (MovieApi.bookmarkedCinemas == null) {
                                MovieApi.bookmarkedCinemas = new ArrayList();
                            }
                            final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                MovieApi.bookmarkedCinemas.add(jsonArray.get(i).toString());
                            }
                            AppPreferences.saveList(MovieApi.bookmarkedCinemas, AppState.getAuthKey());
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        result.code = -10002;
                    }
                }
            }
        }
    }

    /**
     * Adds a bookmark on the server first. The local list changes only when the server succeeds,
     * the list is already loaded and the id is not yet in it, and the list is then saved. This
     * method never creates the list.
     */
    public static void addBookmarkedCinema(final Result result, final String cinemaId) {
        final String url = appendCommonParams(String.format("%s/bkmark/addCinema?cid=%s", AppState.apiUrl, cinemaId));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result) && MovieApi.bookmarkedCinemas != null && !MovieApi.bookmarkedCinemas.contains(cinemaId)) {
                    MovieApi.bookmarkedCinemas.add(cinemaId);
                    AppPreferences.saveList(MovieApi.bookmarkedCinemas, AppState.getAuthKey());
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Sends the old and new passwords as the POST fields "opwd" and "npwd". Only the reply code
     * and error reach result.
     */
    public static void changePassword(final Result result, final String oldPassword, final String newPassword) {
        final String url = appendCommonParams(String.format("%s/user/changePassword?", AppState.apiUrl));
        final List list = new ArrayList(2);
        list.add(new BasicNameValuePair("opwd", oldPassword));
        list.add(new BasicNameValuePair("npwd", newPassword));
        final String response = NetworkHelper.getInstance().post(url, list);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Logs on with a mobile number and a verification code sent in the query. The return follows
     * logonByName: null on no reply or a failed check, and a partly filled profile with -10002
     * when parsing throws.
     */
    public static UserProfile logonByCode(final Result result, final String mobile, final String code) {
        UserProfile userProfile = null;
        final String response = NetworkHelper.getInstance().get(appendCommonParams(String.format("%s/user/logonByCode?mobile=%s&code=%s", AppState.apiUrl, mobile, code)));
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    userProfile = new UserProfile();
                    parseUser(userProfile, msg);
                }
                else {
                    userProfile = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return userProfile;
    }

    /**
     * Returns the whole reply text, JSON included, when the check passes. It returns null on no
     * reply, a failed check or an unparsable reply.
     */
    public static String fetchClauses(final Result result) {
        String clauses = null;
        final String url = appendCommonParams(String.format("%s/sale/clauses?", AppState.apiUrl));
        String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                if (!checkResponse(new JSONObject(response), result)) {
                    response = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
                response = null;
            }
            clauses = response;
        }
        return clauses;
    }

    /**
     * Empties the movie state. mcnumLoaded is reset as well, because the counts lived on the
     * MovieInfo objects being dropped.
     */
    private static void clearMovieCaches() {
        if (MovieApi.cachedMovieIds != null) {
            MovieApi.cachedMovieIds.clear();
            MovieApi.cachedMovieIds = null;
        }
        if (MovieApi.movies != null) {
            MovieApi.movies.clear();
        }
        if (MovieApi.movieCache != null) {
            MovieApi.movieCache.clear();
        }
        MovieApi.mcnumLoaded = false;
    }

    /**
     * Removes a bookmark on the server first, then from the loaded local list when it is there,
     * and saves the list again. Nothing local changes if the list was never loaded.
     */
    public static void removeBookmarkedCinema(final Result result, final String cinemaId) {
        final String url = appendCommonParams(String.format("%s/bkmark/removeCinema?cid=%s", AppState.apiUrl, cinemaId));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result) && MovieApi.bookmarkedCinemas != null && MovieApi.bookmarkedCinemas.contains(cinemaId)) {
                    MovieApi.bookmarkedCinemas.remove(cinemaId);
                    AppPreferences.saveList(MovieApi.bookmarkedCinemas, AppState.getAuthKey());
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Creates an account tied to the device uuid. The return follows the other logon methods, and
     * a partly filled profile with -10002 comes back when parsing throws.
     */
    public static UserProfile createRandomUser(final Result result) {
        UserProfile userProfile = null;
        final String response = NetworkHelper.getInstance().get(appendCommonParams(String.format("%s/user/createRandomUser?deviceId=%s", AppState.apiUrl, AppState.deviceUuid)));
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    userProfile = new UserProfile();
                    parseUser(userProfile, msg);
                }
                else {
                    userProfile = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return userProfile;
    }

    /**
     * Returns a ticket's clause lines as strings. null means no reply or a failed check, and a
     * parse error returns the lines read so far with -10002.
     */
    public static ArrayList fetchTicketClauses(final Result result, final String ticketId) {
        ArrayList list = null;
        final String url = appendCommonParams(String.format("%s/sale/ticketclause?tid=%s", AppState.apiUrl, ticketId));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    list = new ArrayList();
                    final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        list.add(jsonArray.get(i).toString());
                    }
                }
                else {
                    list = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return list;
    }

    /**
     * Formats AppState.shareUrlTemplate with shareId, appends the recipient as "to", and then adds
     * the common parameters after "&", because the URL does not end with "?".
     */
    public static void sendToRecipient(final Result result, final String shareId, final String recipient) {
        final String url = appendCommonParams(String.format("%s&to=%s", String.format(AppState.shareUrlTemplate, shareId), recipient));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
    }

    /**
     * Ends the session on the server. Only the reply code and error reach result, and no local
     * cache is cleared here.
     */
    public static void logoff(final Result result) {
        final String url = appendCommonParams(String.format("%s/user/logoff?", AppState.apiUrl));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Sends the mobile number that registerUser later confirms with a code. Only the reply code
     * and error reach result.
     */
    public static void preRegister(final Result result, final String mobile) {
        final String url = appendCommonParams(String.format("%s/user/preRegister?mobile=%s", AppState.apiUrl, mobile));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                result.code = -10002;
            }
        }
    }

    /**
     * Sets a password for an account that has none, sending it as the POST field "pwd".
     */
    public static void createPassword(final Result result, final String password) {
        final String url = appendCommonParams(String.format("%s/user/createPassword?", AppState.apiUrl));
        final List list = new ArrayList(1);
        list.add(new BasicNameValuePair("pwd", password));
        final String response = NetworkHelper.getInstance().post(url, list);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Returns the "pref" values as an int array. It returns null on no reply, a failed check or a
     * parse error; the array is allocated before the loop, so a parse error can also leave it
     * partly filled.
     */
    public static int[] fetchMoviePrefs(final Result result) {
        int[] prefs = null;
        final String url = appendCommonParams(String.format("%s/movie-prefs/get-prefs?", AppState.apiUrl));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONArray jsonArray = jsonObject.getJSONObject("msg").getJSONArray("pref");
                    prefs = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        prefs[i] = jsonArray.getInt(i);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return prefs;
    }

    /**
     * Returns the supported cities, each stored in a Movie object with id, name, location, pinyin
     * and hot value. The location comes from "geo" split at its comma, and a geo without a comma
     * throws there. The list exists before the loop, so a parse error returns the cities read so
     * far with -10002.
     */
    public static ArrayList fetchCities(final Result result) {
        ArrayList list = null;
        final String url = appendCommonParams(String.format("%s/common/getcitylist?", AppState.apiUrl));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    list = new ArrayList();
                    final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject item = jsonArray.getJSONObject(i);
                        final Movie city = new Movie();
                        city.cityId = item.getString("cityid");
                        city.cityName = item.getString("cityName");
                        final String[] split = item.getString("geo").split(",");
                        city.setLocation(split[0], split[1]);
                        city.pinyin = item.getString("pinyin");
                        city.hot = item.getInt("hot");
                        list.add(city);
                    }
                }
                else {
                    list = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return list;
    }

    /**
     * Requests a reset code for a mobile number, the first step before resetPassword. Only the
     * reply code and error reach result.
     */
    public static void requestPasswordReset(final Result result, final String mobile) {
        final String url = appendCommonParams(String.format("%s/user/preRestPassword?mobile=%s", AppState.apiUrl, mobile));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Returns every movie id for the city as strings, for loadMovieList to remember. null means no
     * reply or a failed check. A parse error returns the ids read so far, and loadMovieList would
     * cache that partial list when it is not empty.
     */
    private static ArrayList fetchAllMovieIds(final Result result) {
        ArrayList list = null;
        final String url = appendCommonParams(String.format("%s/common/movie/amids?", AppState.apiUrl));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    list = new ArrayList();
                    final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        list.add(jsonArray.get(i).toString());
                    }
                }
                else {
                    list = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return list;
    }

    /**
     * Requests a logon code for a mobile number, which logonByCode then uses. Only the reply code
     * and error reach result.
     */
    public static void requestLogonCode(final Result result, final String mobile) {
        final String url = appendCommonParams(String.format("%s/user/preLogonByCode?mobile=%s", AppState.apiUrl, mobile));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Returns every cinema id for the city, with the same null and partial-list rules as
     * fetchAllMovieIds; loadCinemaList caches a non-empty result.
     */
    private static ArrayList fetchAllCinemaIds(final Result result) {
        ArrayList list = null;
        final String url = appendCommonParams(String.format("%s/common/cinema/acids?", AppState.apiUrl));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONArray jsonArray = jsonObject.getJSONArray("msg");
                    list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        list.add(jsonArray.get(i).toString());
                    }
                }
                else {
                    list = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return list;
    }

    /**
     * Saves movie preferences. A null prefs omits the parameter and leaves the URL ending in "?",
     * so appendCommonParams adds its parameters directly.
     */
    public static void updateMoviePrefs(final Result result, final String prefs) {
        String prefsUrl;
        if (prefs == null) {
            prefsUrl = String.format("%s/movie-prefs/update-prefs?", AppState.apiUrl);
        }
        else {
            prefsUrl = String.format("%s/movie-prefs/update-prefs?pref=%s", AppState.apiUrl, prefs);
        }
        final String url = appendCommonParams(prefsUrl);
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Deletes a bill by its order id on the server. list contents held by callers are not changed
     * here.
     */
    public static void deleteBill(final Result result, final String orderId) {
        final String url = appendCommonParams(String.format("%s/bills/del?orderid=%s", AppState.apiUrl, orderId));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Posts a comment with the auth key as uid, without the common query string.
     */
    public static void addComment(final Result result, final String comment) {
        final String url = String.format("%s/comment/addComment", AppState.apiUrl);
        final List list = new ArrayList(1);
        list.add(new BasicNameValuePair("uid", AppState.getAuthKey()));
        list.add(new BasicNameValuePair("comment", comment));
        final String response = NetworkHelper.getInstance().post(url, list);
        if (response != null) {
            try {
                checkResponse(new JSONObject(response), result);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
    }

    /**
     * Returns the latest version record for a channel on the "android" platform. All five fields
     * are required. The Info object is created before parsing, so a missing key returns a partly
     * filled record with -10002.
     */
    public static Info fetchLatestVersion(final Result result, final String channel) {
        Info info = null;
        final String url = appendCommonParams(String.format("%s/version/getLatest?channel=%s&os=android", AppState.apiUrl, channel));
        final String response = NetworkHelper.getInstance().get(url);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject, result)) {
                    final JSONObject msg = jsonObject.getJSONObject("msg");
                    info = new Info();
                    info.rowId = msg.getString("rowid");
                    info.channel = msg.getString("channel");
                    info.os = msg.getString("os");
                    info.latest = msg.getString("latest");
                    info.url = msg.getString("url");
                }
                else {
                    info = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                result.code = -10002;
            }
        }
        return info;
    }
}
