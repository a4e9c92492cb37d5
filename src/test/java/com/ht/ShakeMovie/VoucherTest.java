/*
 * Robolectric tests of buying e-tickets and group-buys: the clause screens, including clauses
 * served from the AppPreferences cache; the order screen with its count, mobile checks and
 * optional storing of the mobile; and the pay screen with points, redeem codes and pay methods.
 * They also cover Alipay when it is missing, round trips through the UnionPay plugin screen, web
 * pay through nativeapi URLs, and paying an unpaid bill again. Each test starts on a new Beijing
 * device with the static caches of MovieApi and AppPreferences emptied, and @After closes every
 * screen. Screens are opened from intents carrying the Ticket, and each next screen is taken from
 * the shadow's queue of started activities. Server answers arrive asynchronously and are awaited
 * with Host.await and a timeout.
 */
package com.ht.ShakeMovie;

import static com.ht.ShakeMovie.Host.idle;
import static com.ht.ShakeMovie.Host.message;
import static com.ht.ShakeMovie.Host.offer;
import static com.ht.ShakeMovie.Host.openNamed;
import static com.ht.ShakeMovie.Host.selectMode;
import static com.ht.ShakeMovie.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.ht.ShakeMovie.adapter.ImageChoiceAdapter;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.KeyValue;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;
import com.unionpay.upomp.bypay.activity.PayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** E-tickets and group-buys: their clauses, the order, and the pay screen with its pay methods. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
	/**
	 * Static, so every test gets a device name no earlier test in the JVM used.
	 */
	private static int devices;

	@Before
	public void inBeijing() {
		// respCode is static on the plugin's PayActivity and sets the answer it gives. It is reset
		// before and after each test so one test's answer never carries into the next.
		com.unionpay.upomp.bypay.activity.PayActivity.respCode = null;
		Host.inBeijing("voucher-device-" + (++devices));
		AppPreferences.clearBuyClauses();
		MovieApi.schedules.clear();
		MovieApi.discountCache = new HashMap();
		MovieApi.cinemaCache.clear();
		MovieApi.movieCache.clear();
	}

	@After
	public void close() {
		com.unionpay.upomp.bypay.activity.PayActivity.respCode = null;
		Host.closeAll();
	}

	/**
	 * Opens a screen of the given type with the offer as its "ticket" extra.
	 */
	private <T extends Activity> T open(Class<T> type, Ticket ticket) {
		return openNamed(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ticket", ticket));
	}

	/** The screen the activity asked for last, opened. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so a second call returns the next
		// one, or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return openNamed(next);
	}

	/**
	 * Awaits a condition that is never true, so it simply lets the given time pass.
	 */
	private static void pause(long millis) throws InterruptedException {
		Host.await(() -> false, millis);
	}

	private static String shown(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	/**
	 * Idles first so dialogs posted to the main looper are shown. A ProgressDialog is also an
	 * AlertDialog, so it is excluded, as are dismissed dialogs; in those cases the result is null.
	 */
	private static AlertDialog alert() {
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Taps a button of the dialog on top. */
	private static void press(int which) {
		Host.tap(alert(), which);
	}

	private static BigDecimal money(String s) {
		// Stripping trailing zeros makes "30.00" and "30" equal. toPlainString then prints 30
		// rather than 3E+1.
		return new BigDecimal(s).stripTrailingZeros();
	}

	/** The amount the pay screen shows as still to pay, once its query has answered. */
	private static String remainder(TradeNBasePayActivity pay) throws InterruptedException {
		// Waits up to 10 s for the info line to show, then takes the text between the full-width
		// colon and the yuan sign; "…：55元" gives "55". Tests hide the line before a change so this
		// waits for the new answer instead of reading the old one.
		assertTrue(Host.await(() -> pay.extraInfo.getVisibility() == View.VISIBLE, 10000));
		String s = pay.extraInfo.getText().toString();
		return s.substring(s.indexOf('：') + 1, s.indexOf('元'));
	}

	/** The e-ticket pay screen of a signed-in user for count tickets of the offer. */
	private TradeNEPayActivity payScreen(Ticket ticket, int count) throws InterruptedException {
		// Passes a mobile along, so the order step is skipped. The remainder call waits until the
		// screen's first query has answered.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeNEPayActivity.class)
				.putExtra("ticket", ticket).putExtra("ticketNum", count).putExtra("mobile", "13800138000");
		TradeNEPayActivity pay = openNamed(intent);
		remainder(pay);
		return pay;
	}

	// ---- job 1: e-ticket clauses ----

	@Test
	public void theETicketClausesOfTheVendorShowCachedAndStartTheOrder() throws Exception {
		// The ticket list loads asynchronously; the test waits until the e-ticket type
		// (orderTypeNames[2]) is there and then lets the tabs settle before tapping the voucher
		// tab.
		TaoPiaoActivity list = openNamed(Host.ticketList("c1101", "m101"));
		assertTrue(Host.await(() -> list.ticketsByType.containsKey(AppState.orderTypeNames[2]), 20000));
		pause(500);
		assertTrue(Host.tapText(list.getWindow().getDecorView(), "兑换券(1)"));
		ListView tickets = (ListView) list.findViewById(R.id.listView);
		Host.tapRow(tickets, 0);
		TradeNEClausesActivity clauses = next(list, TradeNEClausesActivity.class);
		assertEquals("购买通兑券", text(clauses, R.id.titleview));
		assertTrue(Host.await(() -> clauses.clauseAdapter.getCount() == 4, 10000));
		String first = (String) clauses.clauseAdapter.getItem(0);
		assertTrue(first, first.contains("不退不换"));
		// After a fetch, the clauses are stored in AppPreferences as JSON holding a venderId.
		assertTrue(AppPreferences.getBuyClauses().contains("\"venderId\""));

		// Another vendor's offer with the server out of reach: its clauses come from the cache.
		Ticket group = offer("c1102", 0);
		// Port 9 on the local host answers nothing, so every request fails from here on.
		AppState.apiUrl = "http://127.0.0.1:9/api";
		TradeNEClausesActivity cached = open(TradeNEClausesActivity.class, group);
		// The group-buy's three clauses come from what AppPreferences stored, not from the server.
		assertTrue(Host.await(() -> cached.clauseAdapter.getCount() == 3, 10000));
		assertTrue(((String) cached.clauseAdapter.getItem(0)).startsWith("团购券"));
		// No cache and no server: the error.
		AppPreferences.clearBuyClauses();
		TradeNEClausesActivity failed = open(TradeNEClausesActivity.class, group);
		assertTrue(Host.await(() -> alert() != null, 10000));
		assertEquals("网络不给力，请稍后重试", message(alert()));
		assertEquals(0, failed.clauseAdapter.getCount());

		// The first clauses screen, opened before the server went away, still starts the order
		// screen with its own ticket.
		clauses.clickBtnStart(null);
		Intent order = shadowOf(clauses).getNextStartedActivity();
		assertEquals(TradeNEOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("E-c1101", ((Ticket) order.getSerializableExtra("ticket")).tid);
	}

	// ---- job 2: group-buy clauses ----

	@Test
	public void theGroupBuyClausesAndInfoFoldAndUnfoldAndStartTheOrder() throws Exception {
		// Both cinemas' group-buys must behave the same. Arrow level 1 means unfolded and level 0
		// means folded, and the clauses and the info fold independently.
		for (String cid : new String[] { "c1101", "c1102" }) {
			Ticket group = offer(cid, 0);
			TradeNGClausesActivity screen = open(TradeNGClausesActivity.class, group);
			assertTrue(Host.await(() -> screen.infoView.getText().length() > 0, 10000));
			assertEquals("购买团购券", text(screen, R.id.title));
			assertTrue(screen.clausesView.getText().toString().startsWith("团购券在有效期内可用"));
			assertTrue(screen.infoView.getText().toString().startsWith(group.title));
			ImageView clausesArrow = (ImageView) screen.findViewById(R.id.clauses_arrow);
			ImageView infoArrow = (ImageView) screen.findViewById(R.id.info_arrow);
			assertEquals(1, clausesArrow.getDrawable().getLevel());

			screen.clickBtnShowClauses(null);
			assertEquals(View.GONE, screen.clausesView.getVisibility());
			assertEquals(0, clausesArrow.getDrawable().getLevel());
			screen.clickBtnShowInfo(null);
			assertEquals(View.GONE, screen.infoView.getVisibility());
			assertEquals(0, infoArrow.getDrawable().getLevel());
			screen.clickBtnShowClauses(null);
			assertEquals(View.VISIBLE, screen.clausesView.getVisibility());
			assertEquals(1, clausesArrow.getDrawable().getLevel());

			screen.clickBtnStart(null);
			TradeNEOrderActivity order = next(screen, TradeNEOrderActivity.class);
			assertEquals(group.tid, order.ticket.tid);
		}
		// An offer the server doesn't know: its error.
		Ticket gone = offer("c1101", 0);
		// A tid the server does not know makes the screen show the server's error naming that tid.
		gone.tid = "G-c9999";
		open(TradeNGClausesActivity.class, gone);
		assertTrue(Host.await(() -> alert() != null, 10000));
		assertEquals("没有这个票券: G-c9999", message(alert()));
	}

	// ---- job 3: the order ----

	private static void submit(TradeNEOrderActivity order, String mobile) {
		((EditText) order.findViewById(R.id.my_mobile_input)).setText(mobile);
		// Idles so that any alert or started screen the submit causes is in place before the
		// asserts.
		order.clickBtnSubmit(null);
		idle();
	}

	@Test
	public void theOrderCountsChecksTheMobileStoresItWhenAskedAndOpensThePayScreen() throws Exception {
		Host.signIn();
		Ticket eticket = offer("c1101", 2);
		TradeNEOrderActivity order = open(TradeNEOrderActivity.class, eticket);
		BigDecimal price = money(eticket.price);
		// The order starts at two tickets. Three decrements from three stop at one, so the count
		// never goes below one. The total is price times count, so a price of "30" shows 60, then
		// 90, then 30.
		assertEquals("2", text(order, R.id.ticket_num));
		assertEquals("应付金额：" + price.multiply(BigDecimal.valueOf(2)).toPlainString() + "元", text(order, R.id.total_price));
		order.clickBtnTicketNumAdd(null);
		assertEquals("3", text(order, R.id.ticket_num));
		assertEquals("应付金额：" + price.multiply(BigDecimal.valueOf(3)).toPlainString() + "元", text(order, R.id.total_price));
		for (int i = 0; i < 3; i++)
			order.clickBtnTicketNumSub(null);
		assertEquals("1", text(order, R.id.ticket_num));
		assertEquals("应付金额：" + price.toPlainString() + "元", text(order, R.id.total_price));

		// The vendor's hotline.
		assertTrue(shown(order).contains("电影摇摇官方客服电话"));
		// clickBtnTel starts an ACTION_DIAL intent with the vendor's number.
		order.clickBtnTel(null);
		Intent call = Host.nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4008200002", call.getDataString());

		submit(order, "");
		assertEquals("请输入接收短信的手机号码", message(alert()));
		press(AlertDialog.BUTTON_POSITIVE);
		// Ten digits are refused as an invalid mobile.
		submit(order, "1380013800");
		assertEquals("手机号码无效", message(alert()));
		press(AlertDialog.BUTTON_POSITIVE);

		// Not stored: the pay screen at once.
		submit(order, "13800138000");
		assertEquals("是否将手机号码（13800138000）设置为您的常用手机号码？", message(alert()));
		// Declining the offer to store the mobile opens the pay screen at once, with count 1 and
		// the typed mobile, and leaves the account without a mobile.
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(TradeNEPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("ticketNum", 0));
		assertEquals("13800138000", pay.getStringExtra("mobile"));
		assertFalse(AppState.currentUser.hasMobile());

		// Stored on the account, then the pay screen; the next time nothing is asked.
		submit(order, "13900139000");
		// Accepting stores the mobile asynchronously on the account, both locally and on the
		// server, before the pay screen opens with it.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Host.await(() -> AppState.currentUser.hasMobile(), 10000));
		assertEquals("13900139000", AppPreferences.getUser().mobile);
		assertEquals("13900139000", shadowOf(order).getNextStartedActivity().getStringExtra("mobile"));
		// The profile the server returns for this device already carries the stored mobile.
		UserProfile onServer = MovieApi.createRandomUser(new Result());
		assertEquals("13900139000", onServer.mobile);
		// Resetting the dialog record lets alert() show that the next submit, with the stored
		// number, asks nothing.
		ShadowDialog.reset();
		submit(order, "13900139000");
		assertNull(alert());
		assertEquals(TradeNEPayActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- job 4: the pay screen ----

	@Test
	public void thePayScreenChoosesTheMethodPointsAndRedeemCodeAndShowsWhatIsLeftToPay() throws Exception {
		Host.signIn();
		Ticket eticket = offer("c1101", 2);
		TradeNEPayActivity pay = payScreen(eticket, 2);
		BigDecimal total = money(eticket.price).multiply(BigDecimal.valueOf(2));
		String screen = shown(pay);
		// Ten points make one yuan, so the 50 bonus points show as 5.0 yuan.
		assertTrue(screen, screen.contains("订单支付") && screen.contains("数　量： 2张") && screen.contains("可用摇摇积分50(5.0元)"));
		// All the points are used at first: 50 points are 5 yuan.
		assertEquals("50", pay.pointsValue.getText().toString());
		// All points are used at first. For example, a price of 30 and a count of 2 give 60 − 5 =
		// 55.
		assertEquals(total.subtract(new BigDecimal(5)).toPlainString(), remainder(pay));

		// The pay methods.
		ImageChoiceAdapter modes = (ImageChoiceAdapter) pay.payModeList.getAdapter();
		// The adapter has one choice per entry of AppState.payMethods. The list is hidden until
		// clickBtnPaymode, and choosing a method hides it again.
		assertEquals(AppState.payMethods.length, modes.getCount());
		assertEquals(View.GONE, pay.payModeList.getVisibility());
		pay.clickBtnPaymode(null);
		assertEquals(View.VISIBLE, pay.payModeList.getVisibility());
		selectMode(pay, 2);
		assertEquals(2, modes.getSelected());
		assertEquals(View.GONE, pay.payModeList.getVisibility());

		// Fewer points from the picker; a cancelled picker keeps them.
		pay.clickBtnPointsSelected(null);
		AlertDialog picker = alert();
		// The picker dialog's view is a NumberPicker capped at all 50 points.
		NumberPicker numbers = (NumberPicker) shadowOf(picker).getView();
		assertEquals(50, numbers.getMaxValue());
		assertEquals(50, numbers.getValue());
		// 20 points take 2 yuan off, so the remainder becomes total − 2.
		numbers.setValue(20);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pay.extraInfo.setVisibility(View.GONE);
		assertEquals(total.subtract(new BigDecimal(2)).toPlainString(), remainder(pay));
		assertEquals("20", pay.pointsValue.getText().toString());
		pay.clickBtnPointsSelected(null);
		picker = alert();
		((NumberPicker) shadowOf(picker).getView()).setValue(3);
		// The negative button keeps the earlier 20, which is also held on the user as payPoints.
		picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("20", pay.pointsValue.getText().toString());
		assertEquals("20", AppState.currentUser.payPoints);

		// A redeem code takes its value off; a wrong one is refused.
		pay.clickBtnCode(null);
		Dialog code = ShadowDialog.getLatestDialog();
		// The code YYDY10 takes 10 yuan off on top of the 2 from points, so total − 12.
		findEdit(code).setText("YYDY10");
		findButton(code).performClick();
		pay.extraInfo.setVisibility(View.GONE);
		assertEquals(total.subtract(new BigDecimal(12)).toPlainString(), remainder(pay));
		assertEquals("YYDY10", pay.redeemCode);
		pay.clickBtnCode(null);
		code = ShadowDialog.getLatestDialog();
		// The dialog opens with the code in use; an unknown code is refused by the server.
		assertEquals("YYDY10", findEdit(code).getText().toString());
		findEdit(code).setText("NOPE1");
		findButton(code).performClick();
		assertTrue(Host.await(() -> "兑换码无效".equals(message(alert())), 10000));
	}

	private static EditText findEdit(Dialog d) {
		return (EditText) find(d.getWindow().getDecorView(), EditText.class);
	}

	private static Button findButton(Dialog d) {
		return (Button) find(d.getWindow().getDecorView(), Button.class);
	}

	/**
	 * Depth-first search for the first view of the type that isShown. Hidden views are skipped, so
	 * in a dialog the visible field or button is the one found.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v) && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	// ---- job 5: Alipay ----

	@Test
	public void alipayIsNotInstalledSoTheChoiceOffersItsInstallOrTheWebPay() throws Exception {
		Ticket eticket = offer("c1102", 2);
		TradeNEPayActivity pay = payScreen(eticket, 3);
		// Without signIn the pay screen starts on method 0, and paying offers two choices because
		// the Alipay service is not installed.
		assertEquals(0, ((ImageChoiceAdapter) pay.payModeList.getAdapter()).getSelected());
		pay.clickBtnPay(null);
		AlertDialog choice = alert();
		assertEquals("您没有安装支付宝安全支付服务", String.valueOf(shadowOf(choice).getTitle()));
		assertEquals(2, choice.getListView().getAdapter().getCount());
		// Installing: the service can't be had here, nothing opens.
		shadowOf(choice).clickOnItem(0);
		idle();
		assertNull(shadowOf(pay).getNextStartedActivity());

		pay.clickBtnPay(null);
		// The web-pay choice opens TradeWebActivity with paymode 3. Its URL carries the cinema,
		// tid, vendor, count, pay method, mobile and a trade number.
		shadowOf(alert()).clickOnItem(1);
		Intent web = shadowOf(pay).getNextStartedActivity();
		assertEquals(TradeWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(3, web.getIntExtra("paymode", -1));
		String url = web.getStringExtra("url");
		assertTrue(url, url.contains("/sale/ticketpay?cid=c1102&tid=" + eticket.tid + "&vender=2&count=3&pay=3&mobile=13800138000&transid="));
	}

	// ---- job 6: UnionPay ----

	private static Intent plugin(TradeNBasePayActivity pay) throws InterruptedException {
		// A one-element array holds the intent, because a lambda cannot assign a local variable.
		Intent[] started = new Intent[1];
		assertTrue(Host.await(() -> (started[0] = shadowOf(pay).getNextStartedActivity()) != null, 10000));
		return started[0];
	}

	/** The plugin screen takes the pay data and closes; back on the pay screen. */
	private void back(TradeNBasePayActivity pay, Intent plugin) {
		// The plugin's action must resolve to an activity declared for it. Building PayActivity
		// from the intent makes it take the pay data and finish. The pause and resume make the pay
		// screen act on the plugin's answer.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(plugin, 0));
		PayActivity screen = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
		assertTrue(screen.isFinishing());
		pay.onPause();
		pay.onResume();
	}

	@Test
	public void unionPayHandsThePayDataToThePluginWhoseAnswerIsReported() throws Exception {
		Host.signIn();
		Ticket eticket = offer("c1101", 2);
		TradeNEPayActivity pay = payScreen(eticket, 2);
		selectMode(pay, 1);
		pay.clickBtnPay(null);
		Intent plugin = plugin(pay);
		assertEquals("hyper_MERCHANT_ID_1_1_0", plugin.getAction());
		String xml = plugin.getStringExtra("xml");
		BigDecimal due = money(eticket.price).multiply(BigDecimal.valueOf(2)).subtract(new BigDecimal(5));
		// The plugin gets the amount in fen. For example, a due of 55 yuan moves two places to
		// 5500.
		assertTrue(xml, xml.contains("<merchantOrderAmt>" + due.movePointRight(2).setScale(0).toPlainString() + "</merchantOrderAmt>"));
		// The order id is kept to show that a later try makes a new order.
		String orderId = pay.orderInfo.url.substring(pay.orderInfo.url.indexOf("orderid=") + 8);

		// The plugin answers nothing (not paid): nothing is reported.
		ShadowDialog.reset();
		// With respCode null the plugin answers nothing, so no result is reported and no alert
		// shows.
		back(pay, plugin);
		pause(500);
		assertNull(alert());

		// The same trade number again: the server refuses it, and the next try has a new one.
		pay.clickBtnPay(null);
		assertTrue(Host.await(() -> alert() != null, 10000));
		assertEquals("交易号已使用，请重新提交", message(alert()));
		press(AlertDialog.BUTTON_POSITIVE);
		pay.clickBtnPay(null);
		Intent second = plugin(pay);
		assertFalse(pay.orderInfo.url.endsWith(orderId));

		// A failed payment is reported and shows the failure; the order stays unpaid.
		com.unionpay.upomp.bypay.activity.PayActivity.respCode = "0001";
		back(pay, second);
		assertTrue(Host.await(() -> alert() != null, 10000));
		assertEquals("支付失败！", String.valueOf(shadowOf(alert()).getTitle()));
		press(AlertDialog.BUTTON_POSITIVE);

		// Paid (the test's own setting): reported, the order is paid and the chain closes. The trade
		// number was used by the failed order: refused once more, then a new one.
		pay.clickBtnPay(null);
		assertTrue(Host.await(() -> "交易号已使用，请重新提交".equals(message(alert())), 10000));
		press(AlertDialog.BUTTON_POSITIVE);
		pay.clickBtnPay(null);
		Intent third = plugin(pay);
		// respCode 0000 is reported as paid. The pay screen finishes with RESULT_OK, and exactly
		// one bill has status P.
		com.unionpay.upomp.bypay.activity.PayActivity.respCode = "0000";
		back(pay, third);
		assertTrue(Host.await(() -> alert() != null && "支付成功！".equals(String.valueOf(shadowOf(alert()).getTitle())), 10000));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		ArrayList bills = new ArrayList();
		MovieApi.loadBills(new Result(), bills, 0, 20);
		int paid = 0;
		for (Object b : bills)
			if ("P".equals(((com.ht.ShakeMovie.model.AccountEntry) b).status))
				paid++;
		assertEquals(1, paid);
	}

	// ---- job 7: web pay ----

	@Test
	public void aPaidWebPaymentClosesTheWholeBuyingChainAndAnUnpaidOneOnlyItsPage() throws Exception {
		Ticket eticket = offer("c1102", 2);
		TradeNEClausesActivity clauses = open(TradeNEClausesActivity.class, eticket);
		// The whole chain is walked: clauses, order (where declining to store the mobile goes
		// straight on), pay screen with method 2, and the web page.
		clauses.clickBtnStart(null);
		TradeNEOrderActivity order = next(clauses, TradeNEOrderActivity.class);
		submit(order, "13700137000");
		TradeNEPayActivity pay = next(order, TradeNEPayActivity.class);
		remainder(pay);
		selectMode(pay, 2);
		pay.clickBtnPay(null);
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(2, page.getIntExtra("paymode", -1));
		assertTrue(page.getStringExtra("url").contains("/sale/ticketpay?cid=c1102&tid=" + eticket.tid + "&vender=2&count=2&pay=2&mobile=13700137000&"));

		// Not paid (23003): the page closes with -2 and the pay screen stays.
		TradeWebActivity web = openNamed(page);
		// The page's WebViewClient handles nativeapi URLs whose JSON code is the outcome. Code
		// 23003 means not paid: after its alert the page closes with -2, and the pay screen stays
		// when it receives that.
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "nativeapi://{\"code\":23003,\"error\":\"支付未完成\"}");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(-2, shadowOf(web).getResultCode());
		shadowOf(pay).receiveResult(page, -2, null);
		assertFalse(pay.isFinishing());

		// Paid: every screen of the chain closes with RESULT_OK.
		pay.clickBtnPay(null);
		page = shadowOf(pay).getNextStartedActivity();
		web = openNamed(page);
		// Code 0 means paid. The page closes with RESULT_OK, and each screen, receiving the next
		// one's result code, finishes with it in turn.
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "nativeapi://{\"code\":0}");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		shadowOf(pay).receiveResult(page, Activity.RESULT_OK, null);
		shadowOf(order).receiveResult(new Intent(order, TradeNEPayActivity.class), shadowOf(pay).getResultCode(), null);
		shadowOf(clauses).receiveResult(new Intent(clauses, TradeNEOrderActivity.class), shadowOf(order).getResultCode(), null);
		assertTrue(pay.isFinishing() && order.isFinishing() && clauses.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(clauses).getResultCode());
	}

	// ---- job 8: pay an unpaid order again ----

	@Test
	public void anUnpaidOrderOfTheBillsIsPaidAgainOnThePayScreen() throws Exception {
		Host.signIn();
		Ticket group = offer("c1101", 0);
		// An order left unpaid, as the pay screen makes it.
		KeyValue first = new KeyValue();
		Result r = new Result();
		// An order for three made directly through MovieApi and never paid, as a pay screen would
		// leave it.
		MovieApi.fetchTicketPayment(r, group, 3, "13800138000", "1", first, "T" + System.nanoTime(), AppState.currentUser, "null");
		assertTrue(r.isSuccess());
		String orderId = first.url.substring(first.url.indexOf("orderid=") + 8);

		UserInfoBillActivity bills = openNamed(new Intent(RuntimeEnvironment.getApplication(), UserInfoBillActivity.class));
		assertTrue(Host.await(() -> bills.billAdapter.getCount() == 1, 10000));
		ListView list = (ListView) bills.findViewById(R.id.user_info_bill_list);
		// Tapping the unpaid bill opens the pay screen for it. btn_2 is invisible there, and the
		// points default still takes 5 yuan off three times the price.
		Host.tapRow(list, 0);
		TradeNEPayActivity pay = next(bills, TradeNEPayActivity.class);
		assertEquals(View.INVISIBLE, pay.findViewById(R.id.btn_2).getVisibility());
		assertTrue(shown(pay).contains("数　量： 3张"));
		BigDecimal due = money(group.price).multiply(BigDecimal.valueOf(3)).subtract(new BigDecimal(5));
		assertEquals(due.toPlainString(), remainder(pay));

		// UnionPay pays the same order rather than making a new one, and the plugin's XML names
		// that order id.
		selectMode(pay, 1);
		pay.clickBtnPay(null);
		Intent plugin = plugin(pay);
		assertTrue(pay.orderInfo.url.endsWith("orderid=" + orderId));
		assertTrue(plugin.getStringExtra("xml").contains("<merchantOrderId>" + orderId + "</merchantOrderId>"));
		// Method 3 uses the repay URL with the order id, the 50 credit points and a redeem_code of
		// the text "null".
		selectMode(pay, 3);
		pay.clickBtnPay(null);
		String url = shadowOf(pay).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.contains("/sale/ticketrepay?orderid=" + orderId + "&pay=3&credit=50&redeem_code=null"));
	}
}
