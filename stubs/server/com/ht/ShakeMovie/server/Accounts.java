package com.ht.ShakeMovie.server;

import com.ht.ShakeMovie.server.MovieServer.Fail;
import com.ht.ShakeMovie.server.MovieServer.Raw;
import com.ht.ShakeMovie.server.MovieServer.Req;
import com.ht.ShakeMovie.server.MovieServer.Session;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The users part of the server: accounts and the device sessions bound to them (logon, register,
 * passwords, profile), SMS codes (printed on the console, as the server has no SMS gateway), movie
 * preferences, favourite cinemas, feedback, share records, tasks, and the two calls the app makes to
 * the Weibo and QQ web services themselves (HttpUtil), answered from the third-party identities in
 * the seed.
 *
 * A session is keyed by the uid parameter; its account is the one the last logon bound to it. A
 * device without an account keeps its favourites, preferences and orders in its own guest book.
 */
final class Accounts {
    static final int E_LOGON = 21001, E_CODE = 21002, E_TAKEN = 21003, E_PASSWORD = 21004, E_NO_USER = 21005,
            E_THIRD = 21006;

    /** An account, or a guest device's book (guest): profile, points, favourites, prefs, orders. */
    static final class Account {
        final String id;
        final boolean guest;
        String name, nickName, mobile, email, password, device;
        boolean randomUser, randomNameChanged;
        long lastLogon, lastLogoff, updateTime;
        /** Third-party type ("qq", "weibo") -> that service's user id. */
        final Map<String, String> third = new HashMap<>();
        int points;
        /** Points changes, oldest first: {"type":1|-1,"credit","taskTitle","time"}. */
        final List<JSONObject> credits = new ArrayList<>();
        /** Ids of the tasks done. */
        final Set<String> tasksDone = new LinkedHashSet<>();
        final Set<String> cinemas = new LinkedHashSet<>();
        int[] prefs;
        final List<String> surveyTags = new ArrayList<>();
        /** Order id -> order, oldest first (Sales). */
        final Map<String, Sales.Order> orders = new LinkedHashMap<>();

        Account(String id, boolean guest) {
            this.id = id;
            this.guest = guest;
            this.updateTime = System.currentTimeMillis();
        }

        void credit(int points, String title) throws Exception {
            this.points += points;
            credits.add(new JSONObject().put("type", points < 0 ? -1 : 1).put("credit", Math.abs(points))
                    .put("taskTitle", title).put("time", System.currentTimeMillis()));
        }
    }

    private final MovieServer s;
    private final JSONObject rules;
    /** "purpose:mobile" -> {code, expiry millis}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100001;
    /** Feedback from /comment/addComment and share records from /share: kept, not read back. */
    final List<JSONObject> feedback = new ArrayList<>(), shares = new ArrayList<>(), qqPosts = new ArrayList<>();

    private Accounts(MovieServer s) throws Exception {
        this.s = s;
        this.rules = s.seed.getJSONObject("accountRules");
    }

    static void register(MovieServer s) throws Exception {
        Accounts a = new Accounts(s);
        s.users = a;
        s.api("/user/createRandomUser", a::createRandomUser);
        s.api("/user/logonByName", a::logonByName);
        s.api("/user/preLogonByCode", r -> a.sendCode("logon", a.mobile(r), false));
        s.api("/user/logonByCode", a::logonByCode);
        s.api("/user/preRegister", r -> a.sendCode("register", a.mobile(r), true));
        s.api("/user/registerUser", a::registerUser);
        s.api("/user/logonByThird", a::logonByThird);
        s.api("/user/preRestPassword", a::preResetPassword);
        s.api("/user/resetPassword", a::resetPassword);
        s.api("/user/changePassword", a::changePassword);
        s.api("/user/createPassword", a::createPassword);
        s.api("/user/updateUserInfo", a::updateUserInfo);
        s.api("/user/logoff", a::logoff);
        s.api("/user/task", a::task);
        s.api("/movie-prefs/get-prefs", a::getPrefs);
        s.api("/movie-prefs/update-prefs", a::updatePrefs);
        s.api("/bkmark/getCinemas/", a::getCinemas);
        s.api("/bkmark/addCinema", r -> bookmark(s, r, true));
        s.api("/bkmark/removeCinema", r -> bookmark(s, r, false));
        s.api("/comment/addComment", a::addComment);
        s.page("/share", a::share);
        s.page("/task", a::taskPage);
        s.page("/2/account/get_uid.json", a::weiboUid);
        s.page("/t/add_t", a::qqPost);
    }

    // ---- sessions and accounts, also used by Sales ----

    /** The account bound to the request's session, or null for a guest. */
    static Account account(MovieServer s, Req r) {
        Session se = s.sessions.get(r.opt("uid"));
        return se == null || se.account == null ? null : s.accounts.get(se.account);
    }

    /** The bound account; fails when the device is not logged on. */
    static Account user(MovieServer s, Req r) throws Fail {
        Account a = account(s, r);
        if (a == null) throw new Fail(E_LOGON, "请先登录");
        return a;
    }

    /** The bound account, or the device's guest book. */
    static Account owner(MovieServer s, Req r) throws Fail {
        Account a = account(s, r);
        if (a != null) return a;
        String uid = r.need("uid");
        return s.accounts.computeIfAbsent("guest:" + uid, k -> new Account(k, true));
    }

    private Account find(String field, String value) {
        if (value == null) return null;
        for (Account a : s.accounts.values()) {
            if (a.guest) continue;
            String v = field.equals("name") ? a.name : field.equals("mobile") ? a.mobile : a.device;
            if (value.equals(v) && (!field.equals("device") || a.randomUser)) return a;
        }
        return null;
    }

    private Account create(String name) throws Exception {
        Account a = new Account(String.valueOf(nextId++), false);
        a.name = name;
        s.accounts.put(a.id, a);
        int points = rules.optInt("registerPoints");
        if (points > 0) a.credit(points, rules.getString("registerTitle"));
        return a;
    }

    /** Binds the request's session to the account and returns the user object. */
    private JSONObject bind(Req r, Account a) throws Exception {
        Session se = s.sessions.computeIfAbsent(r.need("uid"), Session::new);
        se.account = a.id;
        a.lastLogon = System.currentTimeMillis();
        return userJson(a);
    }

    /** The user object parseUser reads. */
    private JSONObject userJson(Account a) throws Exception {
        JSONArray open = openTasks(a);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < open.length(); i++) ids.add(open.getJSONObject(i).getString("id"));
        return new JSONObject()
                .put("uid", a.id)
                .put("name", a.name)
                .put("pwdMd5", a.password == null ? JSONObject.NULL : md5(a.password))
                .put("nickName", nullable(a.nickName))
                .put("mobile", nullable(a.mobile))
                .put("email", nullable(a.email))
                .put("randomUser", a.randomUser)
                .put("randomNameChanged", a.randomNameChanged)
                .put("passwordSet", a.password != null)
                .put("lastLogon", a.lastLogon)
                .put("lastLogoff", a.lastLogoff)
                .put("points", String.valueOf(a.points))
                .put("tasks", ids.isEmpty() ? JSONObject.NULL : String.join(",", ids))
                .put("taskUrl", ids.isEmpty() ? JSONObject.NULL : taskUrl(a))
                .put("taskTitle", ids.isEmpty() ? JSONObject.NULL : open.getJSONObject(0).getString("title"))
                .put("updateTime", a.updateTime);
    }

    private static Object nullable(String v) {
        return v == null ? JSONObject.NULL : v;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** An optional text parameter: absent, empty or "null" give null. */
    private static String text(Req r, String name) {
        String v = r.opt(name);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private String mobile(Req r) throws Fail {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail(MovieServer.E_PARAM, "手机号码格式不正确");
        return m;
    }

    // ---- SMS codes ----

    /** Issues a code for the purpose and "sends" it: the server prints it on its console. */
    private Object sendCode(String purpose, String mobile, boolean mustBeNew) throws Exception {
        if (mustBeNew && find("mobile", mobile) != null) throw new Fail(E_TAKEN, "该手机号码已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        long until = System.currentTimeMillis() + rules.optLong("codeMinutes", 10) * 60000L;
        codes.put(purpose + ":" + mobile, new String[]{code, String.valueOf(until)});
        System.out.println("[MovieServer] SMS to " + mobile + " (" + purpose + "): " + code);
        return null;
    }

    /** Checks and uses up the code issued to the mobile for the purpose. */
    private void checkCode(String purpose, String mobile, String code) throws Fail {
        String[] issued = codes.get(purpose + ":" + mobile);
        if (issued == null || Long.parseLong(issued[1]) < System.currentTimeMillis())
            throw new Fail(E_CODE, "验证码已失效，请重新获取");
        if (!issued[0].equals(code)) throw new Fail(E_CODE, "验证码不正确");
        codes.remove(purpose + ":" + mobile);
    }

    // ---- logon and register ----

    /** GET /user/createRandomUser?deviceId=: the device's random account, created on first use. */
    private Object createRandomUser(Req r) throws Exception {
        String device = text(r, "deviceId");
        if (device == null) device = r.need("uid");
        Account a = find("device", device);
        if (a == null) {
            String name;
            do {
                name = rules.getString("randomNamePrefix") + (100000 + random.nextInt(900000));
            } while (find("name", name) != null);
            a = create(name);
            a.device = device;
            a.randomUser = true;
        }
        return bind(r, a);
    }

    /** POST /user/logonByName?name=, form pwd: name is the login name or the mobile. */
    private Object logonByName(Req r) throws Exception {
        String name = r.need("name"), pwd = r.needForm("pwd");
        Account a = find("name", name);
        if (a == null) a = find("mobile", name);
        if (a == null) throw new Fail(E_NO_USER, "帐户不存在");
        if (a.password == null || !a.password.equals(pwd)) throw new Fail(E_PASSWORD, "帐户或密码错误");
        return bind(r, a);
    }

    /** GET /user/logonByCode?mobile=&code=: the account of the mobile, created when there is none. */
    private Object logonByCode(Req r) throws Exception {
        String mobile = mobile(r);
        checkCode("logon", mobile, r.need("code"));
        Account a = find("mobile", mobile);
        if (a == null) {
            a = create(mobile);
            a.mobile = mobile;
        }
        return bind(r, a);
    }

    /** GET /user/registerUser?deviceId=&mobile=&code=: a new account without a password. */
    private Object registerUser(Req r) throws Exception {
        String mobile = mobile(r);
        checkCode("register", mobile, r.need("code"));
        if (find("mobile", mobile) != null) throw new Fail(E_TAKEN, "该手机号码已注册");
        Account a = create(find("name", mobile) == null ? mobile : mobile + "_" + nextId);
        a.mobile = mobile;
        return bind(r, a);
    }

    /** GET /user/logonByThird?luid=&type=qq|weibo&tuid=&token=&expire=: checked with the service. */
    private Object logonByThird(Req r) throws Exception {
        String type = r.need("type"), tuid = r.need("tuid"), token = r.need("token");
        JSONArray known = s.seed.getJSONObject("thirdParty").optJSONArray(type);
        if (known == null) throw new Fail(MovieServer.E_PARAM, "不支持的帐户类型 " + type);
        if (!tuid.equals(thirdUser(type, token))) throw new Fail(E_THIRD, "授权无效，请重新授权");
        Account a = null;
        for (Account x : s.accounts.values())
            if (tuid.equals(x.third.get(type))) a = x;
        if (a == null) {
            a = create(type + "_" + tuid);
            a.third.put(type, tuid);
        }
        return bind(r, a);
    }

    /** The service's user id of the token ("uid" for weibo, "openid" for qq), or null. */
    private String thirdUser(String type, String token) throws Exception {
        JSONArray known = s.seed.getJSONObject("thirdParty").optJSONArray(type);
        for (int i = 0; known != null && i < known.length(); i++) {
            JSONObject t = known.getJSONObject(i);
            if (t.getString("token").equals(token)) return t.getString(type.equals("qq") ? "openid" : "uid");
        }
        return null;
    }

    /** GET /user/logoff: unbinds the session. */
    private Object logoff(Req r) throws Exception {
        Account a = user(s, r);
        a.lastLogoff = System.currentTimeMillis();
        s.sessions.get(r.opt("uid")).account = null;
        return null;
    }

    // ---- passwords ----

    /** GET /user/preRestPassword?mobile=: a reset code for a registered mobile. */
    private Object preResetPassword(Req r) throws Exception {
        String mobile = mobile(r);
        if (find("mobile", mobile) == null) throw new Fail(E_NO_USER, "该手机号码尚未注册");
        return sendCode("reset", mobile, false);
    }

    /** POST /user/resetPassword?mobile=&code=, form pwd: sets the password and logs on. */
    private Object resetPassword(Req r) throws Exception {
        String mobile = mobile(r), pwd = r.needForm("pwd");
        Account a = find("mobile", mobile);
        if (a == null) throw new Fail(E_NO_USER, "该手机号码尚未注册");
        checkCode("reset", mobile, r.need("code"));
        a.password = pwd;
        a.updateTime = System.currentTimeMillis();
        return bind(r, a);
    }

    /** POST /user/changePassword, form opwd, npwd. */
    private Object changePassword(Req r) throws Exception {
        Account a = user(s, r);
        String opwd = r.needForm("opwd"), npwd = r.needForm("npwd");
        if (a.password == null || !a.password.equals(opwd)) throw new Fail(E_PASSWORD, "原密码不正确");
        a.password = npwd;
        a.updateTime = System.currentTimeMillis();
        return null;
    }

    /** POST /user/createPassword, form pwd: the first password of an account that has none. */
    private Object createPassword(Req r) throws Exception {
        Account a = user(s, r);
        String pwd = r.needForm("pwd");
        if (a.password != null) throw new Fail(E_PASSWORD, "已设置过密码，请修改密码");
        a.password = pwd;
        a.updateTime = System.currentTimeMillis();
        return null;
    }

    // ---- profile and tasks ----

    /** GET /user/updateUserInfo?name=&nickName=&mobile=&email=: empty values clear the field. */
    private Object updateUserInfo(Req r) throws Exception {
        Account a = user(s, r);
        String name = text(r, "name"), mobile = text(r, "mobile");
        if (name == null) throw new Fail(MovieServer.E_PARAM, "用户名不能为空");
        Account other = find("name", name);
        if (other != null && other != a) throw new Fail(E_TAKEN, "用户名已被使用");
        other = find("mobile", mobile);
        if (other != null && other != a) throw new Fail(E_TAKEN, "该手机号码已被其他帐户使用");
        if (a.randomUser && !name.equals(a.name)) a.randomNameChanged = true;
        a.name = name;
        a.nickName = text(r, "nickName");
        a.mobile = mobile;
        a.email = text(r, "email");
        a.updateTime = System.currentTimeMillis();
        JSONArray tasks = s.seed.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (!a.tasksDone.contains(t.getString("id")) && done(a, t)) {
                a.tasksDone.add(t.getString("id"));
                a.credit(t.getInt("points"), t.getString("title"));
            }
        }
        return null;
    }

    /** Whether the account has filled in every profile field the task names. */
    private static boolean done(Account a, JSONObject task) throws Exception {
        JSONArray fields = task.getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++) {
            String f = fields.getString(i);
            String v = f.equals("nickName") ? a.nickName : f.equals("mobile") ? a.mobile : f.equals("email") ? a.email : null;
            if (v == null) return false;
        }
        return true;
    }

    private JSONArray openTasks(Account a) throws Exception {
        JSONArray open = new JSONArray(), tasks = s.seed.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++)
            if (!a.tasksDone.contains(tasks.getJSONObject(i).getString("id"))) open.put(tasks.getJSONObject(i));
        return open;
    }

    private String taskUrl(Account a) {
        return s.baseUrl() + "/task?account=" + a.id;
    }

    /** GET /user/task: the notice text and the task page of the first task not done. */
    private Object task(Req r) throws Exception {
        Account a = user(s, r);
        JSONArray open = openTasks(a);
        if (open.length() == 0) return new JSONObject().put("taskTitle", JSONObject.NULL).put("taskUrl", JSONObject.NULL);
        return new JSONObject().put("taskTitle", open.getJSONObject(0).getString("title")).put("taskUrl", taskUrl(a));
    }

    /** GET /task?account=[&result=profile]: the account's tasks; an open one links to the profile screen. */
    private Object taskPage(Req r) throws Exception {
        Account a = s.accounts.get(r.need("account"));
        if (a == null || a.guest) throw new Fail(E_NO_USER, "帐户不存在");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>");
        JSONArray tasks = s.seed.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            html.append("<li>").append(escape(t.getString("title")));
            if (a.tasksDone.contains(t.getString("id"))) html.append(" ✓");
            else html.append(" <a href='nativeapi://{\"code\":0,\"msg\":{\"task\":\"profile\"}}'>去完成</a>");
            html.append("</li>");
        }
        html.append("</ul><p>摇摇积分：").append(a.points).append("</p></body></html>");
        return new Raw("text/html; charset=utf-8", html.toString());
    }

    static String escape(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- preferences, favourites, feedback, share ----

    /** GET /movie-prefs/get-prefs: {"pref":[0|1,...]}: home-made, imported, then one flag per genre. */
    private Object getPrefs(Req r) throws Exception {
        Account a = owner(s, r);
        int[] p = a.prefs != null ? a.prefs : new int[rules.getInt("prefSlots")];
        JSONArray out = new JSONArray();
        for (int v : p) out.put(v);
        return new JSONObject().put("pref", out);
    }

    /** GET /movie-prefs/update-prefs[?pref=]: the 0/1 flags joined by ",", or survey tags "p13,p2". */
    private Object updatePrefs(Req r) throws Exception {
        Account a = owner(s, r);
        String pref = r.opt("pref");
        if (pref == null || pref.isEmpty()) {
            a.surveyTags.clear();
            return null;
        }
        String[] parts = pref.split(",");
        if (pref.startsWith("p")) {
            for (String t : parts)
                if (!t.matches("p\\d+")) throw new Fail(MovieServer.E_PARAM, "pref 不正确: " + pref);
            a.surveyTags.clear();
            a.surveyTags.addAll(List.of(parts));
            return null;
        }
        if (parts.length != rules.getInt("prefSlots")) throw new Fail(MovieServer.E_PARAM, "pref 不正确: " + pref);
        int[] p = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].equals("0") && !parts[i].equals("1")) throw new Fail(MovieServer.E_PARAM, "pref 不正确: " + pref);
            p[i] = Integer.parseInt(parts[i]);
        }
        a.prefs = p;
        return null;
    }

    /** GET /bkmark/getCinemas/{uid}: the favourite cinema ids of that device's user. */
    private Object getCinemas(Req r) throws Exception {
        if (!r.rest.isEmpty()) r.params.put("uid", r.rest);
        return new JSONArray(owner(s, r).cinemas);
    }

    /** GET /bkmark/addCinema?cid= and /bkmark/removeCinema?cid=. */
    private static Object bookmark(MovieServer s, Req r, boolean add) throws Exception {
        Account a = owner(s, r);
        String cid = r.need("cid");
        if (add) a.cinemas.add(cid);
        else a.cinemas.remove(cid);
        return null;
    }

    /** POST /comment/addComment, form uid, comment: keeps the feedback. */
    private Object addComment(Req r) throws Exception {
        String comment = r.need("comment").trim();
        if (comment.isEmpty()) throw new Fail(MovieServer.E_PARAM, "请输入反馈内容");
        Account a = account(s, r);
        feedback.add(new JSONObject().put("uid", r.need("uid")).put("account", a == null ? JSONObject.NULL : a.id)
                .put("comment", comment).put("time", System.currentTimeMillis()));
        return null;
    }

    /** GET /share?sid=&to=channel + common parameters: the app records a share it sends. */
    private Object share(Req r) throws Exception {
        shares.add(new JSONObject().put("sid", r.need("sid")).put("to", r.need("to")).put("uid", r.need("uid"))
                .put("time", System.currentTimeMillis()));
        return null;
    }

    // ---- the third-party web calls (HttpUtil) ----

    /** GET /2/account/get_uid.json?access_token=: Weibo's {"uid":n} or {"error",...}. */
    private Object weiboUid(Req r) throws Exception {
        // Weibo's own endpoint checks the token against the grants it issued; here only tokens
        // listed under the seed's thirdParty weibo entries resolve, and any other or absent token
        // gets the error object.
        String uid = thirdUser("weibo", r.opt("access_token"));
        JSONObject out = uid != null ? new JSONObject().put("uid", Long.parseLong(uid))
                : new JSONObject().put("error", "invalid_access_token").put("error_code", 21332).put("request", r.path);
        return new Raw(MovieServer.JSON, out.toString());
    }

    /** POST /t/add_t, form access_token, oauth_consumer_key, openid, content: QQ's {"ret","msg"}. */
    private Object qqPost(Req r) throws Exception {
        String openid = r.opt("openid"), content = r.opt("content");
        JSONObject out;
        if (openid == null || !openid.equals(thirdUser("qq", r.opt("access_token")))) {
            out = new JSONObject().put("ret", 100016).put("msg", "授权已失效，请重新授权");
        } else if (content == null || content.trim().isEmpty()) {
            out = new JSONObject().put("ret", 1).put("msg", "内容不能为空");
        } else {
            // Tencent's own endpoint publishes the post; here it is only kept in qqPosts, its id
            // being the list's size after adding, so the third accepted post gets id "3".
            JSONObject post = new JSONObject().put("id", String.valueOf(qqPosts.size() + 1)).put("openid", openid)
                    .put("content", content).put("time", System.currentTimeMillis() / 1000);
            qqPosts.add(post);
            out = new JSONObject().put("ret", 0).put("msg", "ok")
                    .put("data", new JSONObject().put("id", post.getString("id")).put("time", post.getLong("time")));
        }
        return new Raw(MovieServer.JSON, out.toString());
    }
}
