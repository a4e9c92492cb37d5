/*
 * Keeps orders in each owner's Account.orders map and moves them between AWAITING, CLOSED and
 * PAID. seatlock adds the chosen seats to the show's set in lockedSeats and opens an S order.
 * ticketpay opens a C or G order, but only when its trade number is new. seatunlock,
 * seatunlockoid, and bills/del on an unpaid S order take those seats out of the set again. Every
 * pay call works out the amount as balance does: the voucher's value capped at the total, then
 * points at ten per yuan, capped by the user's points and the sum still due. It stores that
 * amount, the voucher and the points on the order. payresult checks the voucher and points again
 * before spending them, gives earned points to owners who are not guests, and issues the codes
 * that tickets and bills show.
 */
package com.ht.ShakeMovie.server;

import com.ht.ShakeMovie.server.Accounts.Account;
import com.ht.ShakeMovie.server.MovieServer.Fail;
import com.ht.ShakeMovie.server.MovieServer.Raw;
import com.ht.ShakeMovie.server.MovieServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The orders part of the server: purchase terms, seat locks, orders and their bills, payments,
 * vouchers (redeem codes) and points. Orders belong to the session's account (or the guest device's
 * book, Accounts.owner). Seat locks are shared with the catalogue's seat map through
 * MovieServer.lockedSeats: a seat held by an order is shown taken.
 *
 * The pay calls hand out pay data (SDK order text, or the web pay page); they never mark an order
 * paid. Only a payment result reported to the order's notify URL with the response code 0000 does:
 * then points and the voucher are spent, points are earned and the tickets issued.
 */
final class Sales {
    static final int E_ORDER = 22001, E_SEAT = 22002, E_VOUCHER = 22004, E_PAY = 22005, E_TRANS = 20109;
    static final String AWAITING = "A", CLOSED = "C", PAID = "P";

    /** An order: seat selection (S), e-ticket (C) or group-buy (G); status A, C or P. */
    static final class Order {
        final String id, type;
        String status = AWAITING;
        String subject, cid, mid, tid, vender, venderName, venderMobile, mobile, validDate, showtime, showId, hall,
                seatinfo, oid, price;
        List<String> seats = new ArrayList<>();
        int count;
        long createTime, updateTime;
        boolean deleted;
        /** The last pay request: channel, points to use, voucher code, amount still to pay. */
        String pay, voucher;
        int payPoints;
        BigDecimal amount;
        /** Issued when paid: pick-up code (seats) or one redeem code per ticket. */
        final List<String> codes = new ArrayList<>();

        Order(String id, String type) {
            this.id = id;
            this.type = type;
            this.createTime = this.updateTime = System.currentTimeMillis();
        }

        BigDecimal total() {
            return new BigDecimal(price).multiply(BigDecimal.valueOf(count));
        }
    }

    private final MovieServer s;
    private final JSONObject seed;
    /** Trade numbers already used by /sale/ticketpay. */
    private final Set<String> transIds = new HashSet<>();
    /** Voucher codes spent by paid orders. */
    private final Set<String> spentVouchers = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int nextOrder = 1;

    private Sales(MovieServer s) {
        this.s = s;
        this.seed = s.seed;
    }

    static void register(MovieServer s) {
        Sales x = new Sales(s);
        s.api("/sale/clauses", x::clauses);
        s.api("/sale/ticketclause", x::ticketClause);
        s.api("/sale/seatlock", x::seatLock);
        s.api("/sale/seatunlock", x::seatUnlock);
        s.api("/sale/seatunlockoid", x::seatUnlockOid);
        s.api("/sale/seatpay", x::seatPay);
        s.api("/sale/ticketpay", x::ticketPay);
        s.api("/sale/ticketrepay", x::ticketRepay);
        s.api("/sale/payresult", x::payResult);
        s.api("/credit/balance", x::balance);
        s.api("/credit/history", x::creditHistory);
        s.api("/credit/ticket", x::tickets);
        s.api("/bills/query", x::bills);
        s.api("/bills/del", x::deleteBill);
    }

    // ---- terms ----

    /** GET /sale/clauses: [{"venderId","content":[text...]}], the purchase terms of each vender. */
    private Object clauses(Req r) throws Exception {
        return seed.getJSONArray("clauses");
    }

    /** GET /sale/ticketclause?tid=: [terms text, offer info text] of the offer. */
    private Object ticketClause(Req r) throws Exception {
        JSONObject t = offer(r.need("tid"));
        JSONObject d = t.getJSONObject("details");
        StringBuilder info = new StringBuilder(t.getString("title")).append("\n¥").append(t.getString("price"))
                .append("（原价").append(t.getString("original")).append("元）");
        if (d.has("validDate")) info.append("\n有效期至 ").append(d.getString("validDate"));
        info.append("\n").append(t.getString("vname")).append(" ").append(d.getString("tel")).append("（").append(d.getString("telTime")).append("）");
        return new JSONArray().put(String.join("\n", terms(t.getString("vender")))).put(info.toString());
    }

    private List<String> terms(String vender) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray all = seed.getJSONArray("clauses");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("venderId").equals(vender)) {
                JSONArray c = all.getJSONObject(i).getJSONArray("content");
                for (int j = 0; j < c.length(); j++) out.add(c.getString(j));
            }
        return out;
    }

    // ---- seats ----

    /**
     * GET /sale/seatlock?cid=&mid=&show=&seats=id,id (or row:seat,... from the seat page)&vender=&mobile=&oid=&seatinfo=: holds the seats
     * for a new unpaid order of the user; fails when one is already held. {"orderId"}.
     */
    private Object seatLock(Req r) throws Exception {
        Account a = Accounts.owner(s, r);
        JSONObject show = s.catalogue.show(r.need("show"));
        if (show == null || !show.getString("cid").equals(r.need("cid")) || !show.getString("mid").equals(r.need("mid")))
            throw new Fail(MovieServer.E_DATA, "没有这个场次");
        String vender = r.need("vender");
        if (!vender.equals(seed.getJSONObject("offers").getJSONObject("seat").getString("vender")))
            throw new Fail(MovieServer.E_DATA, "该商家不支持在线选座");
        String mobile = r.need("mobile");
        List<String> seats = Arrays.asList(r.need("seats").replace(':', '_').split(","));
        String info = r.opt("seatinfo");
        String[] names = info == null ? new String[0] : info.split("；");
        Set<String> taken = s.lockedSeats.computeIfAbsent(show.getString("showId"), k -> new HashSet<>());
        for (int i = 0; i < seats.size(); i++) {
            if (!seats.get(i).matches("\\d+_\\d+") || seats.indexOf(seats.get(i)) != i)
                throw new Fail(MovieServer.E_PARAM, "座位不正确: " + seats.get(i));
            if (taken.contains(seats.get(i)))
                throw new Fail(E_SEAT, "座位" + (names.length == seats.size() ? names[i] : seats.get(i)) + "已被占用，请重新选座");
        }
        taken.addAll(seats);
        Order o = new Order(newOrderId(), "S");
        o.showId = show.getString("showId");
        o.cid = show.getString("cid");
        o.mid = show.getString("mid");
        o.tid = "S-" + o.cid + "-" + o.mid;
        o.vender = vender;
        setVender(o);
        o.subject = byId("movies", o.mid).getString("cnName");
        o.hall = show.getString("hallName");
        o.price = show.getString("price");
        o.count = seats.size();
        o.seats = new ArrayList<>(seats);
        o.seatinfo = info == null || info.isEmpty() ? String.join("；", seats) : info;
        o.mobile = mobile;
        o.oid = r.opt("oid") == null || r.opt("oid").equals("null") ? null : r.opt("oid");
        o.validDate = show.getString("date");
        o.showtime = show.getString("date") + " " + show.getString("time");
        a.orders.put(o.id, o);
        return new JSONObject().put("orderId", o.id);
    }

    /** GET /sale/seatunlock?orderid=&vender=: frees the seats of the unpaid order and closes it. */
    private Object seatUnlock(Req r) throws Exception {
        Order o = order(Accounts.owner(s, r), r.need("orderid"));
        if (!o.type.equals("S")) throw new Fail(E_ORDER, "不是选座订单");
        if (!o.status.equals(AWAITING)) throw new Fail(E_ORDER, o.status.equals(PAID) ? "订单已支付，不能取消" : "订单已取消");
        release(o);
        return null;
    }

    /** GET /sale/seatunlockoid?oid=&vender=: frees the seats the unpaid orders made under that seat-page token hold. */
    private Object seatUnlockOid(Req r) throws Exception {
        String oid = r.need("oid");
        int freed = 0;
        for (Order o : Accounts.owner(s, r).orders.values())
            if (oid.equals(o.oid) && o.type.equals("S") && o.status.equals(AWAITING)) {
                release(o);
                freed++;
            }
        if (freed == 0) throw new Fail(E_ORDER, "没有待支付的锁座订单");
        return null;
    }

    private void release(Order o) {
        java.util.Set<String> taken = s.lockedSeats.get(o.showId);
        if (taken != null) taken.removeAll(o.seats);
        o.status = CLOSED;
        o.updateTime = System.currentTimeMillis();
    }

    // ---- pay ----

    /** GET /sale/seatpay?orderid=&vender=&pay=&credit=&redeem_code=: pay data for the unpaid seat order. */
    private Object seatPay(Req r) throws Exception {
        try {
            Account a = Accounts.owner(s, r);
            Order o = order(a, r.need("orderid"));
            if (!o.type.equals("S")) throw new Fail(E_ORDER, "不是选座订单");
            if (o.status.equals(PAID)) throw new Fail(E_ORDER, "订单已支付");
            if (o.status.equals(CLOSED)) throw new Fail(E_ORDER, "订单已取消，请重新选座");
            return payData(r, a, o);
        } catch (Fail f) {
            return failed(r, f);
        }
    }

    /** GET /sale/ticketpay?[cid=&]tid=&vender=&count=&pay=&mobile=&transid=&credit=&redeem_code=: a new unpaid e-ticket or group-buy order and its pay data. */
    private Object ticketPay(Req r) throws Exception {
        try {
            Account a = Accounts.owner(s, r);
            JSONObject t = offer(r.need("tid"));
            int kind = t.getInt("ticket");
            if (kind != 0 && kind != 2) throw new Fail(E_ORDER, "该票券需在线选座");
            if (!t.getString("vender").equals(r.need("vender"))) throw new Fail(MovieServer.E_DATA, "票券与商家不符");
            String cid = r.opt("cid");
            if (cid != null && !cid.isEmpty() && !cid.equals(t.getJSONObject("details").getString("cid")))
                throw new Fail(MovieServer.E_DATA, "票券与影院不符");
            int count;
            try {
                count = Integer.parseInt(r.need("count"));
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count < 1) throw new Fail(MovieServer.E_PARAM, "数量不正确");
            String mobile = r.need("mobile"), trans = r.need("transid");
            if (transIds.contains(trans)) throw new Fail(E_TRANS, "交易号已使用，请重新提交");
            checkPayArgs(r, a);
            transIds.add(trans);
            Order o = new Order(newOrderId(), kind == 0 ? "G" : "C");
            JSONObject d = t.getJSONObject("details");
            o.tid = d.getString("tid");
            o.cid = d.getString("cid");
            o.mid = d.has("mid") ? d.getString("mid") : null;
            o.vender = t.getString("vender");
            setVender(o);
            o.subject = t.getString("title");
            o.price = t.getString("price");
            o.count = count;
            o.mobile = mobile;
            o.validDate = d.getString("validDate");
            a.orders.put(o.id, o);
            return payData(r, a, o);
        } catch (Fail f) {
            return failed(r, f);
        }
    }

    /** GET /sale/ticketrepay?orderid=&pay=&credit=&redeem_code=: pay data for an unpaid (or closed) e-ticket/group-buy order. */
    private Object ticketRepay(Req r) throws Exception {
        try {
            Account a = Accounts.owner(s, r);
            Order o = order(a, r.need("orderid"));
            if (o.type.equals("S")) throw new Fail(E_ORDER, "选座订单请重新选座");
            if (o.status.equals(PAID)) throw new Fail(E_ORDER, "订单已支付");
            checkPayArgs(r, a);
            o.status = AWAITING;
            return payData(r, a, o);
        } catch (Fail f) {
            return failed(r, f);
        }
    }

    /** Checks the points and voucher of a pay call before an order is made. */
    private void checkPayArgs(Req r, Account a) throws Exception {
        points(r);
        voucher(r);
    }

    /**
     * Records the pay request on the order and answers by channel: 0 (Alipay) and 1 (UnionPay)
     * {"data":SDK order text,"url":notify URL}; 2 and 3 the web pay page. The order stays unpaid.
     */
    private Object payData(Req r, Account a, Order o) throws Exception {
        String pay = r.need("pay");
        if (!Arrays.asList("0", "1", "2", "3").contains(pay)) throw new Fail(MovieServer.E_PARAM, "不支持的支付方式 " + pay);
        JSONObject v = voucher(r);
        BigDecimal total = o.total(), off = v == null ? BigDecimal.ZERO : BigDecimal.valueOf(v.getInt("value")).min(total);
        int points = usablePoints(a, points(r), total.subtract(off));
        o.pay = pay;
        o.voucher = v == null ? null : v.getString("code");
        o.payPoints = points;
        o.amount = total.subtract(off).subtract(BigDecimal.valueOf(points, 1)).setScale(2, RoundingMode.HALF_UP);
        o.updateTime = System.currentTimeMillis();
        String notify = s.baseUrl() + MovieServer.API + "/sale/payresult?orderid=" + o.id;
        JSONObject merchant = seed.getJSONObject("pay");
        if (pay.equals("0")) {
            String data = "partner=\"" + merchant.getString("partner") + "\"&seller=\"" + merchant.getString("seller")
                    + "\"&out_trade_no=\"" + o.id + "\"&subject=\"" + o.subject + "\"&body=\"" + o.subject + " × " + o.count
                    + "\"&total_fee=\"" + o.amount.toPlainString() + "\"&notify_url=\"" + URLEncoder.encode(notify, StandardCharsets.UTF_8) + "\"";
            return new JSONObject().put("data", data).put("url", notify);
        }
        if (pay.equals("1")) {
            String data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\" version=\"1.0.0\">"
                    + "<merchantId>" + merchant.getString("merchant") + "</merchantId><merchantOrderId>" + o.id + "</merchantOrderId>"
                    + "<merchantOrderTime>" + new SimpleDateFormat("yyyyMMddHHmmss").format(o.createTime) + "</merchantOrderTime>"
                    + "<merchantOrderAmt>" + o.amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString() + "</merchantOrderAmt>"
                    + "<merchantOrderDesc>" + Accounts.escape(o.subject) + "</merchantOrderDesc><backEndUrl>" + Accounts.escape(notify) + "</backEndUrl></upomp>";
            return new JSONObject().put("data", data).put("url", notify);
        }
        String back = "nativeapi://{\"code\":23003,\"error\":\"支付未完成，订单" + o.id + "仍待支付\"}";
        return new Raw("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                + "<h3>" + Accounts.escape(o.subject) + "</h3><p>订单号：" + o.id + "</p><p>数量：" + o.count + "</p>"
                + "<p>订单总金额：" + plain(total) + "元</p>"
                + (off.signum() > 0 ? "<p>兑换码抵扣：" + plain(off) + "元</p>" : "")
                + (points > 0 ? "<p>积分抵扣：" + points + "积分</p>" : "")
                + "<p>应付：" + plain(o.amount) + "元</p><p>" + (pay.equals("2") ? "支付宝网页支付" : "银联网页支付") + "暂不可用</p>"
                + "<p><a href='" + back + "'>返回</a></p></body></html>");
    }

    /** A refused pay call: the envelope for channels 0/1, a page that calls back nativeapi for the web channels. */
    private static Object failed(Req r, Fail f) throws Exception {
        String pay = r.opt("pay");
        if (!"2".equals(pay) && !"3".equals(pay)) throw f;
        String back = "nativeapi://" + new JSONObject().put("code", f.code).put("error", f.getMessage());
        return new Raw("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body><p>"
                + Accounts.escape(f.getMessage()) + "</p><p><a href='" + back + "'>返回</a></p></body></html>");
    }

    /**
     * POST /sale/payresult?orderid=, form mos, result=<UnionPay result xml>: the payment result the
     * app reports. With respCode 0000 the order is paid: points and voucher spent, points earned,
     * tickets issued. Any other code leaves it unpaid and fails.
     */
    private Object payResult(Req r) throws Exception {
        Order o = null;
        Account owner = null;
        for (Account a : s.accounts.values())
            if (a.orders.containsKey(r.need("orderid"))) {
                owner = a;
                o = a.orders.get(r.need("orderid"));
            }
        if (o == null) throw new Fail(E_ORDER, "订单不存在");
        if (o.pay == null) throw new Fail(E_PAY, "订单尚未发起支付");
        String result = r.need("result");
        int at = result.indexOf("<respCode>"), end = result.indexOf("</respCode>");
        String code = at < 0 || end < at ? null : result.substring(at + "<respCode>".length(), end).trim();
        if (!"0000".equals(code)) throw new Fail(E_PAY, "支付未成功" + (code == null ? "" : "（" + code + "）"));
        if (o.status.equals(PAID)) return null;
        if (o.status.equals(CLOSED) && o.type.equals("S")) throw new Fail(E_ORDER, "订单已取消");
        if (o.voucher != null && spentVouchers.contains(o.voucher)) throw new Fail(E_VOUCHER, "兑换码已使用");
        if (o.payPoints > owner.points) throw new Fail(E_PAY, "积分不足");
        if (o.voucher != null) spentVouchers.add(o.voucher);
        JSONObject rules = seed.getJSONObject("accountRules");
        if (o.payPoints > 0) owner.credit(-o.payPoints, "购票使用 " + o.subject);
        int earned = o.amount.intValue() * rules.getInt("pointsPerYuan");
        if (earned > 0 && !owner.guest) owner.credit(earned, "购票奖励 " + o.subject);
        if (o.type.equals("S")) o.codes.add(digits(8));
        else for (int i = 0; i < o.count; i++) o.codes.add(digits(12));
        o.status = PAID;
        o.updateTime = System.currentTimeMillis();
        return null;
    }

    // ---- points ----

    /**
     * GET /credit/balance?price=&count=&credit=&redeem_code=: {"remainder":still to pay,
     * "userPoints","actualPayPoints"}: the voucher first, then the points (10 points = 1 yuan), never
     * more than the user has or the amount needs.
     */
    private Object balance(Req r) throws Exception {
        Account a = Accounts.owner(s, r);
        BigDecimal total;
        int count;
        try {
            total = new BigDecimal(r.need("price"));
            count = Integer.parseInt(r.need("count"));
        } catch (NumberFormatException e) {
            throw new Fail(MovieServer.E_PARAM, "价格或数量不正确");
        }
        total = total.multiply(BigDecimal.valueOf(count));
        JSONObject v = voucher(r);
        BigDecimal off = v == null ? BigDecimal.ZERO : BigDecimal.valueOf(v.getInt("value")).min(total);
        int points = usablePoints(a, points(r), total.subtract(off));
        BigDecimal rest = total.subtract(off).subtract(BigDecimal.valueOf(points, 1));
        return new JSONObject().put("remainder", rest.doubleValue()).put("userPoints", String.valueOf(a.points))
                .put("actualPayPoints", String.valueOf(points));
    }

    /** The credit parameter: points the user chose, 0 when absent. */
    private static int points(Req r) throws Fail {
        String c = r.opt("credit");
        try {
            int n = c == null || c.isEmpty() ? 0 : Integer.parseInt(c);
            if (n < 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw new Fail(MovieServer.E_PARAM, "积分不正确: " + c);
        }
    }

    private static int usablePoints(Account a, int chosen, BigDecimal due) {
        int needed = due.movePointRight(1).setScale(0, RoundingMode.CEILING).intValue();
        return Math.max(0, Math.min(chosen, Math.min(a.points, needed)));
    }

    /** The voucher of the redeem_code parameter, null for none ("null"); fails when unknown or spent. */
    private JSONObject voucher(Req r) throws Exception {
        String code = r.opt("redeem_code");
        if (code == null || code.isEmpty() || code.equals("null")) return null;
        JSONArray all = seed.getJSONArray("vouchers");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("code").equalsIgnoreCase(code.trim())) {
                JSONObject v = all.getJSONObject(i);
                if (spentVouchers.contains(v.getString("code"))) throw new Fail(E_VOUCHER, "兑换码已使用");
                return v;
            }
        throw new Fail(E_VOUCHER, "兑换码无效");
    }

    /** GET /credit/history?start=&limit=: {"count","total-credits","credits":[{"type","credit","taskTitle","time"}]}, newest first. */
    private Object creditHistory(Req r) throws Exception {
        Account a = Accounts.owner(s, r);
        List<JSONObject> all = new ArrayList<>(a.credits);
        java.util.Collections.reverse(all);
        return new JSONObject().put("count", all.size()).put("total-credits", a.points).put("credits", new JSONArray(page(r, all)));
    }

    /** GET /credit/ticket?start=&limit=: {"count","data":[ticket]}: the tickets of the paid orders, newest first. */
    private Object tickets(Req r) throws Exception {
        Account a = Accounts.owner(s, r);
        List<JSONObject> all = new ArrayList<>();
        for (Order o : a.orders.values()) {
            if (!o.status.equals(PAID)) continue;
            JSONObject cinema = byId("cinemas", o.cid);
            JSONObject movie = o.mid == null ? null : byId("movies", o.mid);
            if (o.type.equals("S")) {
                all.add(0, new JSONObject().put("type", "online-seat").put("name", o.subject).put("redeem-code", o.codes.get(0))
                        .put("cinema", cinema.getString("name")).put("movie", movie.getString("cnName"))
                        .put("show", new SimpleDateFormat("yyyyMMdd HH:mm").parse(o.showtime).getTime()).put("hall", o.hall)
                        .put("seat", o.seatinfo).put("provider", o.venderName)
                        .put("verifyInfo", "取票码：" + o.codes.get(0) + "，" + o.showtime.substring(9) + " " + o.hall + " " + o.seatinfo));
            } else {
                long until = new SimpleDateFormat("yyyyMMdd").parse(o.validDate).getTime();
                for (String code : o.codes)
                    all.add(0, new JSONObject().put("type", o.type.equals("C") ? "e-ticket" : "group-buy").put("name", o.subject)
                            .put("redeem-code", code).put("cinema", cinema.getString("name"))
                            .put("movie", movie == null ? JSONObject.NULL : movie.getString("cnName")).put("provider", o.venderName)
                            .put("verifyInfo", "兑换码：" + code + "，有效期至" + o.validDate).put("valid-until", until));
            }
        }
        return new JSONObject().put("count", all.size()).put("data", new JSONArray(page(r, all)));
    }

    // ---- bills ----

    /** GET /bills/query?start=&limit=&type=0: {"count","points","bills":[bill]}, newest first. */
    private Object bills(Req r) throws Exception {
        Account a = Accounts.owner(s, r);
        List<JSONObject> all = new ArrayList<>();
        for (Order o : a.orders.values()) {
            if (o.deleted) continue;
            JSONObject cinema = byId("cinemas", o.cid);
            JSONObject movie = o.mid == null ? null : byId("movies", o.mid);
            boolean paid = o.status.equals(PAID);
            all.add(0, new JSONObject().put("orderId", o.id).put("subject", o.subject).put("type", o.type).put("price", o.price)
                    .put("count", o.count).put("totalFee", plain(o.total())).put("createTime", o.createTime)
                    .put("updateTime", o.updateTime).put("mobile", o.mobile == null ? JSONObject.NULL : o.mobile)
                    .put("validDate", o.validDate).put("showtime", o.showtime == null ? JSONObject.NULL : o.showtime)
                    .put("cinema", cinema.getString("name")).put("movie", movie == null ? JSONObject.NULL : movie.getString("cnName"))
                    .put("vender", o.vender).put("venderName", o.venderName).put("status", o.status)
                    .put("venderMobile", o.venderMobile).put("cid", o.cid).put("mid", o.mid == null ? JSONObject.NULL : o.mid)
                    .put("tid", o.tid)
                    .put("verifyInfo", paid && o.type.equals("G") ? String.join("，", o.codes) : JSONObject.NULL)
                    .put("seatinfo", o.type.equals("S") ? o.seatinfo : JSONObject.NULL)
                    .put("passcode", paid && o.type.equals("S") ? o.codes.get(0) : JSONObject.NULL)
                    .put("seatticketinfo", paid && o.type.equals("S") ? o.hall + " " + o.seatinfo : JSONObject.NULL));
        }
        return new JSONObject().put("count", all.size()).put("points", a.points).put("bills", new JSONArray(page(r, all)));
    }

    /** GET /bills/del?orderid=: hides the bill; an unpaid seat order is closed first, freeing its seats. */
    private Object deleteBill(Req r) throws Exception {
        Order o = order(Accounts.owner(s, r), r.need("orderid"));
        if (o.type.equals("S") && o.status.equals(AWAITING)) release(o);
        o.deleted = true;
        return null;
    }

    // ---- look-ups ----

    private static Order order(Account a, String id) throws Fail {
        Order o = a.orders.get(id);
        if (o == null || o.deleted) throw new Fail(E_ORDER, "订单不存在");
        return o;
    }

    private JSONObject offer(String tid) throws Exception {
        JSONObject t = s.catalogue.offer(tid);
        if (t == null) throw new Fail(MovieServer.E_DATA, "没有这个票券: " + tid);
        return t;
    }

    private void setVender(Order o) throws Exception {
        JSONObject v = byId("venders", o.vender);
        o.venderName = v.getString("name");
        o.venderMobile = v.getString("tel");
    }

    /** The seed record with this id in the list ("movies", "cinemas", "venders"). */
    private JSONObject byId(String list, String id) throws Exception {
        JSONArray all = seed.getJSONArray(list);
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        throw new Fail(MovieServer.E_DATA, "没有这个记录: " + id);
    }

    /** The start/limit slice of the list (start from 0; a limit under 1 means all). */
    private static List<JSONObject> page(Req r, List<JSONObject> all) throws Fail {
        int start, limit;
        try {
            start = Integer.parseInt(r.opt("start") == null ? "0" : r.opt("start"));
            limit = Integer.parseInt(r.opt("limit") == null ? "0" : r.opt("limit"));
        } catch (NumberFormatException e) {
            throw new Fail(MovieServer.E_PARAM, "start/limit 不正确");
        }
        int from = Math.max(0, Math.min(start, all.size()));
        int to = limit < 1 ? all.size() : Math.min(all.size(), from + limit);
        return all.subList(from, to);
    }

    private String newOrderId() {
        return new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + String.format("%06d", nextOrder++);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().scale() < 0 ? d.setScale(0).toPlainString() : d.stripTrailingZeros().toPlainString();
    }
}
