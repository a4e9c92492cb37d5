/*
 * Tests the web trade screen end to end against the local test server. Each test opens the ticket
 * list for a cinema and movie, waits until its tickets are listed, taps one and then plays the
 * page's part by calling the shadow web view's clients directly: title, page load, followed link
 * and download callbacks. Covered are title and back and forward navigation, the schedule and chat
 * drawers, the first-chat guide and banner, the pay page's nativeapi results and the download
 * hand-off. MovieApi caches are cleared before each test so every list loads fresh, and both
 * controllers are torn down after it.
 */
package com.ht.ShakeMovie;

import static com.ht.ShakeMovie.Host.dialog;
import static com.ht.ShakeMovie.Host.message;
import static com.ht.ShakeMovie.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Entry;
import com.ht.ShakeMovie.model.Group;
import com.ht.ShakeMovie.model.Section;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.service.AppPreferences;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import will.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class TradeWebTest {
	/**
	 * The chat page address; loading it is what brings up the drawer and the guide in these tests.
	 */
	private static final String CHAT = "http://im.m.taobao.com/ww/ad_ww_dialog.htm?to_user=shop";
	private ActivityController<TaoPiaoActivity> list;
	private ActivityController<? extends Activity> web;

	@Before
	public void inBeijing() {
		// Each test starts located in Beijing with empty schedule, discount, cinema and movie
		// caches, so the list fetches everything from the server.
		Host.inBeijing(null);
		MovieApi.schedules.clear();
		MovieApi.discountCache.clear();
		MovieApi.cinemaCache.clear();
		MovieApi.movieCache.clear();
	}

	@After
	public void close() {
		// The web screen is torn down before the list that started it, each through pause, stop
		// and destroy as in the normal lifecycle.
		if (web != null)
			web.pause().stop().destroy();
		if (list != null)
			list.pause().stop().destroy();
	}

	/** The cinema screen has loaded the cinema and its movies; the ticket list of the cinema and movie is open. */
	private TaoPiaoActivity ticketList(String cinemaId, String movieId) throws Exception {
		Intent intent = Host.ticketList(cinemaId, movieId);
		// Any earlier list is torn down first so only one list controller is alive.
		if (list != null)
			list.pause().stop().destroy();
		list = Robolectric.buildActivity(TaoPiaoActivity.class, intent).setup();
		TaoPiaoActivity screen = list.get();
		// Ready means the first order type's tickets are loaded and the list view already has
		// rows; the assertion fails after 20 seconds.
		assertTrue(Host.await(() -> screen.ticketsByType.containsKey(AppState.orderTypeNames[0]) && ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount() > 0, 20000));
		// A condition that never holds makes this a plain 500 ms wait for work still queued after
		// the rows appear.
		Host.await(() -> false, 500);
		return screen;
	}

	/** Taps the first ticket of the list's current tab; returns the web trade screen it opens. */
	private TradeWebActivity tapTicket(TaoPiaoActivity screen) throws Exception {
		ListView listView = (ListView) screen.findViewById(R.id.listView);
		// Tapping row 0 makes the list start the trade screen; that intent is then built into a
		// live activity by open.
		Host.tapRow(listView, 0);
		Intent next = Host.nextStarted();
		assertEquals(TradeWebActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	private TradeWebActivity open(Intent intent) {
		if (web != null)
			web.pause().stop().destroy();
		web = Robolectric.buildActivity(TradeWebActivity.class, intent).setup();
		return (TradeWebActivity) web.get();
	}

	private static ShadowWebView page(TradeWebActivity screen) {
		return shadowOf(screen.webView);
	}

	/** The page's side: the web view reports a page loaded at the url. */
	private static void loaded(TradeWebActivity screen, String url) throws InterruptedException {
		// The history entry is pushed first so the back and forward state sees the url, then the
		// client gets the started and finished callbacks a real load would send.
		page(screen).pushEntryToHistory(url);
		page(screen).getWebViewClient().onPageStarted(screen.webView, url, null);
		page(screen).getWebViewClient().onPageFinished(screen.webView, url);
		Host.await(() -> false, 400);
	}

	/** The page's side: a link in it is followed. */
	private static void follow(TradeWebActivity screen, String url) throws InterruptedException {
		// Only the client's decision runs here; whether the url was then loaded shows in
		// getLastLoadedUrl.
		page(screen).getWebViewClient().shouldOverrideUrlLoading(screen.webView, url);
		Host.await(() -> false, 300);
	}

	private static void tap(TradeWebActivity screen, int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		Host.await(() -> false, 400);
	}

	@Test
	public void aTicketOfTheListOpensItsTradePageWhoseTitleAndNavigationFollowThePage() throws Exception {
		for (String[] item : new String[][] { { "c1104", "m101" }, { "c1101", "m102" } }) {
			TaoPiaoActivity screen = ticketList(item[0], item[1]);
			// The first ticket of tab 0 is the row tapTicket opens, so its url and title are what
			// the page must show.
			Ticket ticket = (Ticket) ((com.ht.ShakeMovie.model.Filter) screen.ticketsByType.get(AppState.orderTypeNames[0])).entries.get(0);
			TradeWebActivity trade = tapTicket(screen);
			assertEquals(ticket.url, page(trade).getLastLoadedUrl());
			// Before any title callback the title view is empty, and with no history back is
			// disabled.
			assertEquals("", text(trade, R.id.titleview));
			assertFalse(trade.findViewById(R.id.button_page_back).isEnabled());

			page(trade).getWebChromeClient().onReceivedTitle(trade.webView, ticket.title);
			loaded(trade, ticket.url);
			assertEquals(ticket.title, text(trade, R.id.titleview));
			// Child 1 of the state flipper is the one shown after a finished load.
			assertEquals(1, trade.stateFlipper.getDisplayedChild());

			// A link in the page loads in the web view; a page without a title keeps the last one.
			String other = Host.server.baseUrl() + "/deal/G-c1102";
			follow(trade, other);
			assertEquals(other, page(trade).getLastLoadedUrl());
			// An empty title is ignored, so the ticket's title stays in the title view.
			page(trade).getWebChromeClient().onReceivedTitle(trade.webView, "");
			loaded(trade, other);
			assertEquals(ticket.title, text(trade, R.id.titleview));
			// Two history entries now exist, so back is enabled.
			assertTrue(trade.findViewById(R.id.button_page_back).isEnabled());

			tap(trade, R.id.button_page_back);
			// The shadow counts calls rather than moving history, so each button is checked by a
			// single invocation.
			assertEquals(1, page(trade).getGoBackInvocations());
			assertTrue(trade.findViewById(R.id.button_page_forward).isEnabled());
			tap(trade, R.id.button_page_forward);
			assertEquals(1, page(trade).getGoForwardInvocations());
			trade.clickBtnRefresh(null);
			assertEquals(1, page(trade).getReloadInvocations());

			// A taobao:// link goes to the Taobao app, and the ticket's page closes.
			follow(trade, "taobao://item.taobao.com/item.htm?id=1");
			// The scheme link is handed on as an intent whose data is the link itself.
			assertEquals("taobao://item.taobao.com/item.htm?id=1", Host.nextStarted().getDataString());
			assertTrue(trade.isFinishing());
		}
	}

	@Test
	public void theScheduleDrawerShowsTheShowsOfTheTicketsCinemaAndMovieDayByDay() throws Exception {
		// The first time the list has loaded the schedule; the second time it was dropped from the
		// cache (a new data version) and the trade page fetches it itself.
		for (String[] item : new String[][] { { "c1104", "m101" }, { "c1101", "m102" } }) {
			TaoPiaoActivity screen = ticketList(item[0], item[1]);
			String key = item[0] + item[1];
			// The c1101 pass removes the schedule before the trade screen opens, so the screen has
			// to fetch it and set trade.schedule.
			boolean dropped = item[0].equals("c1101");
			if (dropped)
				MovieApi.schedules.clear();
			TradeWebActivity trade = tapTicket(screen);
			if (dropped)
				assertTrue(Host.await(() -> trade.schedule != null, 20000));
			ArrayList<String> tomorrow = new ArrayList<String>();
			// Collects tomorrow's show times from the cached schedule, whose groups are named by
			// yyyyMMdd day; at least two are needed to step the time forward and back.
			for (Group g : (ArrayList<Group>) ((Section) MovieApi.schedules.get(key)).sections)
				if (g.name.equals(DateUtils.formatDate(1, "yyyyMMdd")))
					for (Entry e : (ArrayList<Entry>) g.entries)
						tomorrow.add(e.startTime);
			assertTrue(tomorrow.size() > 1);

			loaded(trade, CHAT);
			// On the chat page the drawer layout becomes visible and the drawer opens by itself
			// within 2 seconds.
			assertEquals(View.VISIBLE, trade.findViewById(R.id.float_lefttop_drawer).getVisibility());
			assertTrue(Host.await(trade.artifactDrawer::isOpened, 2000));
			assertTrue(text(trade, R.id.text_title).contains(((com.ht.ShakeMovie.model.MovieInfo) MovieApi.movieCache.get(item[1])).cnName));

			// One date step goes to tomorrow and selects its first show.
			tap(trade, R.id.button_date_add);
			assertEquals(DateUtils.getDayName(1), text(trade, R.id.text_date));
			assertEquals(DateUtils.getDateLabel(1), text(trade, R.id.text_weekday));
			assertEquals(tomorrow.get(0), text(trade, R.id.text_time));
			tap(trade, R.id.button_time_add);
			assertEquals(tomorrow.get(1), text(trade, R.id.text_time));
			// From the second show two reduces end on the first: the time stops at the first show
			// rather than going below it.
			tap(trade, R.id.button_time_reduce);
			tap(trade, R.id.button_time_reduce);
			assertEquals(tomorrow.get(0), text(trade, R.id.text_time));

			// Past the four days of the schedule the time goes in quarter hours from 16:00.
			for (int i = 0; i < 3; i++)
				tap(trade, R.id.button_date_add);
			// Past the schedule's days the date view shows the date label instead of a day name.
			assertEquals(DateUtils.getDateLabel(4), text(trade, R.id.text_date));
			assertEquals("16:00", text(trade, R.id.text_time));
			tap(trade, R.id.button_time_reduce);
			assertEquals("15:45", text(trade, R.id.text_time));
			// Six reduces from day 4 run past today and stay there, so the date never goes before
			// day 0.
			for (int i = 0; i < 6; i++)
				tap(trade, R.id.button_date_reduce);
			assertEquals(DateUtils.getDayName(0), text(trade, R.id.text_date));

			// The handle closes and opens the drawer.
			tap(trade, R.id.drawer_handle);
			assertTrue(Host.await(() -> !trade.artifactDrawer.isOpened(), 2000));
			// The handle text starts with << while closed and >> while open.
			assertTrue(text(trade, R.id.drawer_handle).startsWith("<<"));
			tap(trade, R.id.drawer_handle);
			assertTrue(Host.await(trade.artifactDrawer::isOpened, 2000));
			assertTrue(text(trade, R.id.drawer_handle).startsWith(">>"));
		}
	}

	@Test
	public void theChatDrawerComposesTheBookingMessageAndClosesOnSendOrAway() throws Exception {
		TaoPiaoActivity screen = ticketList("c1104", "m101");
		TradeWebActivity trade = tapTicket(screen);
		loaded(trade, CHAT);
		assertTrue(Host.await(trade.artifactDrawer::isOpened, 2000));
		// The message combines the movie name and cinema name the test server holds for c1104 and
		// m101.
		assertEquals("亲，我想看《长河落日》，西单银河影城。", text(trade, R.id.text_title));
		// The count starts at 2; two adds give 4 and five reduces stop at 1, the lowest count.
		assertEquals("2 张", text(trade, R.id.text_num));
		tap(trade, R.id.button_num_add);
		tap(trade, R.id.button_num_add);
		assertEquals("4 张", text(trade, R.id.text_num));
		for (int i = 0; i < 5; i++)
			tap(trade, R.id.button_num_reduce);
		assertEquals("1 张", text(trade, R.id.text_num));

		// Typing in the page's chat box brings the keyboard up: the bars give it room.
		trade.rootLayout.layout(0, 0, 480, 800);
		trade.rootLayout.layout(0, 0, 480, 400);
		assertTrue(Host.await(() -> trade.bottomBar.getVisibility() == View.GONE, 2000));
		trade.rootLayout.layout(0, 0, 480, 800);
		assertTrue(Host.await(() -> trade.bottomBar.getVisibility() == View.VISIBLE, 2000));

		// A group-buy ticket (tab 0) has no booking message: send writes nothing into the page and
		// closes the drawer.
		String before = page(trade).getLastLoadedUrl();
		trade.clickBtnSend(null);
		assertTrue(Host.await(() -> !trade.artifactDrawer.isOpened(), 2000));
		// The last loaded url is unchanged, so no script was run in the page.
		assertEquals(before, page(trade).getLastLoadedUrl());

		// Leaving the chat page hides the drawer.
		follow(trade, Host.server.baseUrl() + "/deal/G-c1104");
		assertEquals(View.GONE, trade.findViewById(R.id.float_artifact_layout).getVisibility());

		// On the seat tab (1) the message asks for seats; it goes into the page's chat box, the
		// live chat's (h5) through its own fields.
		Intent seatTab = new Intent(screen, TradeWebActivity.class)
				.putExtra("ticket", trade.ticket).putExtra("url", trade.ticket.url).putExtra("tab", 1);
		TradeWebActivity seat = open(seatTab);
		loaded(seat, CHAT);
		// Choosing tomorrow puts tomorrow's date label and the shown time into the message, with
		// the count of 2, written by a javascript url into the J_LIVE_MSG field.
		tap(seat, R.id.button_date_add);
		String time = text(seat, R.id.text_time);
		seat.clickBtnSend(null);
		assertEquals("javascript:document.getElementById('J_LIVE_MSG').value='亲，我想看长河落日，西单银河\u941b城，"
				+ DateUtils.getDateLabel(1) + time + "，2个人。请速速选座，谢谢！'", page(seat).getLastLoadedUrl());
		// On the h5 chat page the same message is written into the writeT field instead.
		loaded(seat, "http://h5.m.taobao.com/ww/index.htm#!dialog-shop");
		seat.clickBtnSend(null);
		assertTrue(page(seat).getLastLoadedUrl().contains("document.getElementById('writeT').value='亲，我想看长河落日"));
	}

	@Test
	public void theGuideShowsOnTheFirstChatUntilClosedAndTheBannerGoesByItself() throws Exception {
		TaoPiaoActivity screen = ticketList("c1104", "m101");
		TradeWebActivity trade = tapTicket(screen);
		// Right after opening, the state flipper is hidden and the root's last child is a banner;
		// once the banner removes itself within 5 seconds the flipper shows.
		assertEquals(View.GONE, trade.stateFlipper.getVisibility());
		View banner = trade.rootLayout.getChildAt(trade.rootLayout.getChildCount() - 1);
		assertTrue(Host.await(() -> banner.getParent() == null, 5000));
		assertTrue(Host.await(() -> trade.stateFlipper.getVisibility() == View.VISIBLE, 2000));

		// Leaving the chat page with the guide up hides it without counting it as seen.
		loaded(trade, CHAT);
		// The guide is found by its tag; while it shows, the phone bar is hidden.
		assertNotNull(trade.rootLayout.findViewWithTag("guideview"));
		assertEquals(View.GONE, trade.telLayout.getVisibility());
		follow(trade, Host.server.baseUrl() + "/deal/G-c1104");
		assertNull(trade.rootLayout.findViewWithTag("guideview"));
		assertEquals(View.VISIBLE, trade.telLayout.getVisibility());

		loaded(trade, "http://h5.m.taobao.com/ww/index.htm#!dialog-shop");
		View guide = trade.rootLayout.findViewWithTag("guideview");
		assertNotNull(guide);
		// Clicking the guide removes it, brings the phone bar back and records it as seen, so
		// shouldShowGuideSq turns false.
		guide.performClick();
		assertNull(trade.rootLayout.findViewWithTag("guideview"));
		assertEquals(View.VISIBLE, trade.telLayout.getVisibility());
		assertFalse(AppPreferences.shouldShowGuideSq());

		// Back on the chat page the drawer shows but the guide does not return.
		follow(trade, CHAT);
		loaded(trade, CHAT);
		assertTrue(trade.artifactDrawer.getVisibility() == View.VISIBLE);
		assertNull(trade.rootLayout.findViewWithTag("guideview"));
	}

	private static String pageOf(String url) throws Exception {
		// toASCIIString percent-encodes non-ASCII characters so java.net.URL can open the address;
		// the whole body is read and decoded as UTF-8.
		try (java.io.InputStream in = new java.net.URL(new java.net.URI(url).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The pay screen of an e-ticket offer pays by the web page of the given mode; returns that page's screen. */
	private TradeWebActivity payOnTheWeb(Ticket ticket, int mode, ActivityController<TradeNEPayActivity>[] payHolder) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeNEPayActivity.class);
		// The pay screen gets the ticket, a count of 2 and a mobile number; payWithMode then
		// starts the web trade screen, which open builds in place of a real start.
		intent.putExtra("ticket", ticket).putExtra("ticketNum", 2).putExtra("mobile", "13800138000");
		ActivityController<TradeNEPayActivity> pay = Robolectric.buildActivity(TradeNEPayActivity.class, intent).setup();
		// The controller is passed out through payHolder so the test can destroy the pay screen at
		// its end, since close does not track it.
		payHolder[0] = pay;
		pay.get().payWithMode(mode);
		Intent next = shadowOf(pay.get()).getNextStartedActivity();
		assertEquals(TradeWebActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	@Test
	public void theWebPayPageReportsItsResultThroughNativeapi() throws Exception {
		TaoPiaoActivity screen = ticketList("c1101", "m102");
		Ticket eticket = (Ticket) ((com.ht.ShakeMovie.model.Filter) screen.ticketsByType.get(AppState.orderTypeNames[2])).entries.get(0);
		// A raw one-element array carries the controller out of payOnTheWeb, because Java cannot
		// create arrays of a generic type.
		ActivityController<TradeNEPayActivity>[] pay = new ActivityController[1];

		// The server's page: the payment is not completed, and its link back says so.
		TradeWebActivity trade = payOnTheWeb(eticket, 2, pay);
		String url = page(trade).getLastLoadedUrl();
		assertTrue(url.contains("/sale/ticketpay?") && url.contains("pay=2"));
		String html = pageOf(url);
		String back = html.substring(html.indexOf("nativeapi://"), html.indexOf("'>返回"));
		follow(trade, back);
		AlertDialog notice = dialog();
		assertTrue(message(notice).startsWith("支付未完成"));
		Host.tap(notice, AlertDialog.BUTTON_POSITIVE);
		assertTrue(trade.isFinishing());
		// Tapping OK finishes the screen with result code -2 for the unfinished payment.
		assertEquals(-2, shadowOf(trade).getResultCode());

		// A paid page: success, and the whole chain closes.
		trade = payOnTheWeb(eticket, 2, pay);
		// The payload is URL-encoded JSON whose code 0 the screen treats as paid.
		follow(trade, "nativeapi://" + URLEncoder.encode("{\"code\":0}", "UTF-8"));
		AlertDialog paid = dialog();
		assertEquals("支付成功！", shadowOf(paid).getTitle().toString());
		Host.tap(paid, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(trade).getResultCode());

		// A seat problem skips back (-3), with the latest error shown; a payload that is no JSON
		// shows the failure and stays.
		trade = payOnTheWeb(eticket, 3, pay);
		// Two seat errors in a row leave one dialog showing the later error, and OK finishes with
		// -3.
		follow(trade, "nativeapi://{\"code\":22003,\"error\":\"座位已锁定\"}");
		follow(trade, "nativeapi://{\"code\":22003,\"error\":\"座位已售出\"}");
		AlertDialog skip = dialog();
		assertEquals("座位已售出", message(skip));
		Host.tap(skip, AlertDialog.BUTTON_POSITIVE);
		assertEquals(-3, shadowOf(trade).getResultCode());

		trade = payOnTheWeb(eticket, 3, pay);
		// A payload that is not JSON shows the failure title and leaves the screen open.
		follow(trade, "nativeapi://oops");
		assertEquals("支付失败！", shadowOf(dialog()).getTitle().toString());
		assertFalse(trade.isFinishing());

		// Alipay's WAP login pages are skipped for its gateway pay page in mode 3.
		follow(trade, "https://wappaygw.alipay.com/cashier/wapcashier_login.htm?req=1&sign=2");
		// The login url's query string, req=1&sign=2, is kept and appended after the gateway
		// page's channelType parameter.
		assertEquals("https://wappaygw.alipay.com/cashier/cashier_gateway_pay.htm?channelType=OPTIMIZED_MOTO&req=1&sign=2",
				page(trade).getLastLoadedUrl());
		// A link with a bare percent sign loads as it stands.
		follow(trade, "http://a.m.taobao.com/s?q=100%");
		assertEquals("http://a.m.taobao.com/s?q=100%", page(trade).getLastLoadedUrl());
		// The pay controller is not tracked by close, so it is torn down here.
		pay[0].pause().stop().destroy();
	}

	@Test
	public void aDownloadLinkInThePageIsHandedToTheSystem() throws Exception {
		TaoPiaoActivity screen = ticketList("c1104", "m101");
		TradeWebActivity trade = tapTicket(screen);
		for (String url : new String[] { Host.server.baseUrl() + "/download/ShakeMovie-2.apk", "http://a.m.taobao.com/menu.pdf" }) {
			// Both a locally served apk and a pdf are handed to the system as ACTION_VIEW intents
			// whose data is the download url.
			page(trade).getDownloadListener().onDownloadStart(url, "Mozilla", "attachment", "application/octet-stream", 1024);
			Intent view = Host.nextStarted();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
		// With nothing on the phone to open it, the screen stays as it is.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		page(trade).getDownloadListener().onDownloadStart("http://a.m.taobao.com/x.bin", "Mozilla", "", "application/x-unknown", 1);
		assertFalse(trade.isFinishing());
	}
}
