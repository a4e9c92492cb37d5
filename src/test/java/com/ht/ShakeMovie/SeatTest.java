/*
 * Tests the ticket purchase path end to end under Robolectric: the ticket list leads to the show
 * times screen, then the seat map (native or the vendor's web page), the order and the pay screen,
 * each loading from the app's API. The helpers chain in that order: showTimes returns the show
 * times screen, seats taps one of its show times, order taps seats and submits, and type enters a
 * mobile. The static MovieApi caches and the UnionPay plugin state are reset before every test,
 * and Host closes the opened activities after it. The taken helper asks the server for the show's
 * seat plan, so a test can check which seats an order locked or released.
 */
package com.ht.ShakeMovie;

import static com.ht.ShakeMovie.Host.dialog;
import static com.ht.ShakeMovie.Host.message;
import static com.ht.ShakeMovie.Host.openNamed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.Cell;
import com.ht.ShakeMovie.model.ShowTime;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import will.util.DateUtils;
import will.widget.MyViewFlipper;

/**
 * Native graphics mode makes views draw with real graphics while the tests run, so the screenshots
 * and the measured widths come from real rendering.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeatTest {
	/**
	 * The API caches are static and outlive a test, so without this reset one test's cinemas,
	 * movies and schedules would feed the next; the UnionPay response code is cleared and its
	 * plugin re-initialised so the pay test starts with no reported result.
	 */
	@Before
	public void inBeijing() {
		Host.inBeijing(null);
		MovieApi.schedules.clear();
		MovieApi.discountCache.clear();
		MovieApi.cinemaCache.clear();
		MovieApi.movieCache.clear();
		com.unionpay.upomp.bypay.activity.PayActivity.respCode = null;
		com.unionpay.upomp.bypay.util.UPOMP.init();
	}

	/**
	 * Ends every activity opened through Host so none keeps running into the next test.
	 */
	@After
	public void close() {
		Host.closeAll();
	}

	/** The list of tickets for the cinema and movie, its seat tab chosen; its first ticket tapped opens the show times. */
	private TradeNSShowTimeActivity showTimes(String cinemaId, String movieId) throws Exception {
		// The list counts as loaded once it holds three ticket types; twenty seconds covers the
		// network load.
		TaoPiaoActivity list = openNamed(Host.ticketList(cinemaId, movieId));
		assertTrue(Host.await(() -> list.ticketsByType.size() == 3, 20000));
		// The btn1 tab holds the seat tickets, per the Javadoc above; its rows open the show times
		// screen.
		list.findViewById(R.id.btn1).performClick();
		// The condition is never true, so this only lets the main loop run for 200 ms and the tab
		// switch settle; its result is ignored.
		Host.await(() -> false, 200);
		ListView listView = (ListView) list.findViewById(R.id.listView);
		assertTrue(Host.await(() -> listView.getAdapter().getCount() > 0, 5000));
		Host.tapRow(listView, 0);
		Intent next = Host.nextStarted();
		assertEquals(TradeNSShowTimeActivity.class.getName(), next.getComponent().getClassName());
		TradeNSShowTimeActivity screen = openNamed(next);
		// Child 2 of the flipper is the loaded list of show times; the failure test below expects
		// child 3, the error page.
		assertTrue(Host.await(() -> screen.viewFlipper.getDisplayedChild() == 2, 10000));
		Host.await(() -> false, 300);
		return screen;
	}

	/**
	 * Taps the show time at index in the grid with that id and opens the seat screen it starts;
	 * index 0 is the first show time listed.
	 */
	private TradeNSSeatActivity seats(TradeNSShowTimeActivity showTimes, int index) throws Exception {
		GridView grid = (GridView) showTimes.findViewById(0x7f080014);
		Host.tapRow(grid, index);
		Intent next = Host.nextStarted();
		assertEquals(TradeNSSeatActivity.class.getName(), next.getComponent().getClassName());
		TradeNSSeatActivity screen = openNamed(next);
		// A null seat container means the vendor's web page is shown instead of the native map, so
		// the wait ends at once; otherwise it waits for the map's first section to be built.
		assertTrue(Host.await(() -> screen.seatContainer == null || screen.seatContainer.getChildCount() > 0, 10000));
		return screen;
	}

	/**
	 * Each child of the seat container is a RelativeLayout whose child 0 is the grid of seats and
	 * whose child 1 holds the row labels read in the pinch check.
	 */
	private static GridView section(TradeNSSeatActivity screen, int i) {
		return (GridView) ((RelativeLayout) screen.seatContainer.getChildAt(i)).getChildAt(0);
	}

	/** Taps the seat whose id is given, e.g. "3_4". */
	private static void tapSeat(TradeNSSeatActivity screen, String seatId) {
		// Only section 0 is searched; null cells are the gaps in the map and are skipped.
		GridView grid = section(screen, 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Cell cell = (Cell) grid.getAdapter().getItem(i);
			if (cell != null && seatId.equals(cell.seatId)) {
				Host.tapRow(grid, i);
				Host.idle();
				return;
			}
		}
		// A seat id absent from the map fails the test at once instead of letting later checks on
		// the chosen set fail for an unclear reason.
		throw new AssertionError("no seat " + seatId);
	}

	private static Set<String> chosen(TradeNSSeatActivity screen) {
		Set<String> out = new HashSet<>();
		GridView grid = section(screen, 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Cell cell = (Cell) grid.getAdapter().getItem(i);
			// A flagged cell is a seat the user has chosen; the result does not depend on tap
			// order.
			if (cell != null && cell.flagged)
				out.add(cell.seatId);
		}
		return out;
	}

	private static Set<String> set(String... s) {
		return new HashSet<>(Arrays.asList(s));
	}

	/** A touch with one finger at each x given, at y 100. */
	private static MotionEvent fingers(long time, int action, float... x) {
		// Pointer ids follow the array index, so pointer 0 is the first x given; every pointer
		// shares y 100.
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[x.length];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[x.length];
		for (int i = 0; i < x.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = x[i];
			c[i].y = 100;
		}
		// The arguments after the coordinates set meta state and buttons to 0, x and y precision
		// to 1, and device, edge flags, source and flags to 0; the down time is always 0.
		return MotionEvent.obtain(0, time, action, x.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	// ---- job 1: show times ----

	@Test
	public void theShowTimesOfACinemaAndMovieShowByDayAndATapOpensItsSeats() throws Exception {
		// Two cinema and movie pairs, so the header checks hold for more than one cinema.
		for (String[] item : new String[][] { { "c1101", "m102" }, { "c1102", "m105" } }) {
			TradeNSShowTimeActivity screen = showTimes(item[0], item[1]);
			String shown = Host.texts(screen.getWindow().getDecorView());
			com.ht.ShakeMovie.model.Cinema cinema = (com.ht.ShakeMovie.model.Cinema) MovieApi.cinemaCache.get(item[0]);
			assertTrue(shown, shown.contains(cinema.name));
			assertTrue(shown, shown.contains(cinema.addr));
			assertTrue(shown, shown.contains(cinema.tel));
			assertTrue(shown, shown.contains(((com.ht.ShakeMovie.model.MovieInfo) MovieApi.movieCache.get(item[1])).cnName));
			Result result = new Result();
			ArrayList today = new ArrayList();
			// Fetches today's show times straight from the API for the same ticket (day offset 0),
			// so the grid's count can be matched against the server's answer.
			MovieApi.fetchShowtimes(result, today, screen.ticket, DateUtils.formatDate(0, "yyyyMMdd"));
			assertEquals(today.size(), ((GridView) screen.findViewById(0x7f080014)).getAdapter().getCount());
			Host.png(screen.getWindow().getDecorView(), "seat-showtimes-" + item[0]);

			// Day 2's tab loads that day's show times.
			ViewGroup tabs = (ViewGroup) screen.findViewById(0x7f080020);
			tabs.getChildAt(2).performClick();
			assertEquals(2, screen.selectedDay);
			assertTrue(Host.await(() -> screen.viewFlipper.getDisplayedChild() == 2, 10000));
			ShowTime first = (ShowTime) ((GridView) screen.findViewById(0x7f080014)).getAdapter().getItem(0);
			// A show id embeds its day as yyyyMMdd between dashes, so the first show time proves
			// which day the grid holds.
			assertTrue(first.showId, first.showId.contains("-" + DateUtils.formatDate(2, "yyyyMMdd") + "-"));

			TradeNSSeatActivity seats = seats(screen, 0);
			assertEquals(first.showId, seats.showTime.showId);
			// The seat screen gets the tapped show time and the day offset chosen on the show
			// times screen.
			assertEquals(2, seats.date);
		}
	}

	@Test
	public void aShowTimesLoadThatFailsShowsTheErrorPageAndRetryLoadsIt() throws Exception {
		TradeNSShowTimeActivity screen = showTimes("c1103", "m103");
		// The real API address is saved and put back before the retry, so the retry reaches the
		// server while the first load fails, as the wait for the error page checks.
		String api = AppState.apiUrl;
		AppState.apiUrl = "http://127.0.0.1:9/v";
		// The day tab tagged "1" starts a new load against the unreachable address.
		screen.findViewById(0x7f080020).findViewWithTag("1").performClick();
		assertTrue(Host.await(() -> screen.viewFlipper.getDisplayedChild() == 3, 15000));
		AppState.apiUrl = api;
		assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("加载失败"));
		clickByText(screen, "重试");
		assertTrue(Host.await(() -> screen.viewFlipper.getDisplayedChild() == 2, 10000));
	}

	@Test
	public void aDayLeftWhileItLoadsLeavesTheDayChosenSinceShown() throws Exception {
		TradeNSShowTimeActivity screen = showTimes("c1101", "m103");
		ViewGroup tabs = (ViewGroup) screen.findViewById(0x7f080020);
		tabs.getChildAt(2).performClick();
		tabs.getChildAt(0).performClick();
		String day2 = screen.buildUrl(DateUtils.formatDate(2, "yyyyMMdd"));
		assertTrue(Host.await(() -> screen.cache.get(day2) instanceof ArrayList, 10000));
		assertEquals(2, screen.viewFlipper.getDisplayedChild());
		ShowTime first = (ShowTime) ((GridView) screen.findViewById(0x7f080014)).getAdapter().getItem(0);
		assertTrue(first.showId, first.showId.contains("-" + DateUtils.formatDate(0, "yyyyMMdd") + "-"));
	}

	@Test
	public void theShowTimesOpenWithoutTheMovieOrTheCinemasCoordinates() throws Exception {
		TradeNSShowTimeActivity screen = showTimes("c1102", "m105");
		com.ht.ShakeMovie.model.Cinema cinema = (com.ht.ShakeMovie.model.Cinema) MovieApi.cinemaCache.get("c1102");
		String lat = cinema.latitude;
		Object movie = MovieApi.movieCache.remove("m105");
		cinema.latitude = null;
		cinema.distance = -1;
		try {
			TradeNSShowTimeActivity bare = openNamed(screen.getIntent());
			assertTrue(Host.await(() -> bare.viewFlipper.getDisplayedChild() == 2, 10000));
			assertTrue(Host.texts(bare.getWindow().getDecorView()).contains("-公里"));
		} finally {
			cinema.latitude = lat;
			MovieApi.movieCache.put("m105", movie);
		}
	}

	/**
	 * Clicks the first shown view whose text contains the given text; views matched but hidden are
	 * passed over, and no match fails the test.
	 */
	private static void clickByText(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (v.isShown()) {
				v.performClick();
				return;
			}
		throw new AssertionError("no " + text);
	}

	// ---- job 2: the native seat map ----

	@Test
	public void seatsAreChosenByTheRulesAndSubmittedToTheOrderScreen() throws Exception {
		// Traces the seat rules on one map: 3_6 and 3_7 chosen, 3_9 and 4_8 refused, 3_5 and 3_8
		// bring the run to four, a fifth is refused, the middle seat 3_6 stays chosen, and the end
		// 3_8 is released, leaving three.
		TradeNSSeatActivity screen = seats(showTimes("c1101", "m101"), 0);
		Host.png(screen.getWindow().getDecorView(), "seat-map");
		String shown = Host.texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.contains(screen.showTime.hallName));

		tapSeat(screen, "3_6");
		// Each accepted tap shows the seat's row and column in a toast.
		assertEquals("3排6座", ShadowToast.getTextOfLatestToast());
		tapSeat(screen, "3_7");
		assertEquals(set("3_6", "3_7"), chosen(screen));
		// Not next to the run, in another row, or across the aisle: refused.
		tapSeat(screen, "3_9");
		assertEquals("请选择相邻的座位", message(dialog()));
		// Resetting the shadow dialogs makes the next dialog() read the dialog this tap shows, not
		// an earlier one.
		ShadowDialog.reset();
		tapSeat(screen, "4_8");
		assertEquals("请选择相邻的座位", message(dialog()));
		assertEquals(set("3_6", "3_7"), chosen(screen));
		tapSeat(screen, "3_5");
		tapSeat(screen, "3_8");
		// A fifth seat is over the limit.
		ShadowDialog.reset();
		tapSeat(screen, "3_9");
		assertEquals("最多只能选择4个座位", message(dialog()));
		// Only an end of the run is released.
		tapSeat(screen, "3_6");
		assertEquals(4, chosen(screen).size());
		tapSeat(screen, "3_8");
		assertEquals(set("3_5", "3_6", "3_7"), chosen(screen));
		// A couple seat would make five.
		ShadowDialog.reset();
		// 8_1 is a couple seat, so it adds two seats: three chosen plus two makes five, over the
		// limit of four, and nothing changes.
		tapSeat(screen, "8_1");
		assertEquals("最多只能选择4个座位", message(dialog()));
		assertEquals(set("3_5", "3_6", "3_7"), chosen(screen));
		screen.clickBtnClear(null);
		ShadowDialog.reset();
		tapSeat(screen, "3_5");
		tapSeat(screen, "3_4");
		assertEquals("请选择相邻的座位", message(dialog()));

		// A couple seat comes with its partner.
		screen.clickBtnClear(null);
		assertEquals(set(), chosen(screen));
		// Tapping either half of a couple seat chooses both halves, and tapping either half again
		// releases both.
		tapSeat(screen, "8_1");
		assertEquals(set("8_1", "8_2"), chosen(screen));
		tapSeat(screen, "8_2");
		assertEquals(set(), chosen(screen));
		tapSeat(screen, "8_4");
		// A seat in another row joins the couple pair without the adjacency refusal, giving three
		// seats.
		tapSeat(screen, "2_3");
		assertEquals(set("8_3", "8_4", "2_3"), chosen(screen));

		// Pinch to zoom: the seats grow; a drag scrolls the map and the row numbers stay pinned at its left edge.
		View touch = screen.findViewById(0x7f0800f3);
		int width = screen.seatContainer.getWidth();
		touch.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 120));
		// Pinch: pointer 0 moves from x 120 to 20 and pointer 1 from 180 to 280 in ten steps, so
		// the gap grows from 60 to 260 and the scale must rise above 1.
		touch.dispatchTouchEvent(fingers(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 180));
		for (int i = 1; i <= 10; i++)
			touch.dispatchTouchEvent(fingers(10 + 20 * i, MotionEvent.ACTION_MOVE, 120 - 10 * i, 180 + 10 * i));
		touch.dispatchTouchEvent(fingers(300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 280));
		touch.dispatchTouchEvent(fingers(310, MotionEvent.ACTION_UP, 20));
		assertTrue(screen.scale > 1);
		// The enlarged map is laid out after the gesture, so the wider container is awaited.
		assertTrue(Host.await(() -> screen.seatContainer.getWidth() > width, 2000));
		int before = screen.scrollView.getScrollX();
		// Drag: one finger moves from x 200 to 125, 75 pixels to the left, so the map scrolls
		// right and scrollX grows.
		touch.dispatchTouchEvent(fingers(400, MotionEvent.ACTION_DOWN, 200));
		for (int i = 1; i <= 5; i++)
			touch.dispatchTouchEvent(fingers(400 + 20 * i, MotionEvent.ACTION_MOVE, 200 - 15 * i));
		touch.dispatchTouchEvent(fingers(520, MotionEvent.ACTION_UP, 125));
		int scrolled = screen.scrollView.getScrollX();
		assertTrue(scrolled > before);
		View labels = ((RelativeLayout) screen.seatContainer.getChildAt(0)).getChildAt(1);
		// The row labels' left margin follows the scroll offset, which keeps them at the visible
		// left edge.
		assertEquals(scrolled, ((RelativeLayout.LayoutParams) labels.getLayoutParams()).leftMargin);

		clickByText(screen, "确定");
		Intent next = Host.nextStarted();
		assertEquals(TradeNSOrderActivity.class.getName(), next.getComponent().getClassName());
		// The ids are joined by commas and the names by full-width semicolons, in the order given
		// here, not the order tapped.
		assertEquals("2_3,8_4,8_3", next.getStringExtra("seatIds"));
		assertEquals("2排3座；8排4座；8排3座", next.getStringExtra("seatNames"));
	}

	/** The seats the server shows taken for the show. */
	private static Set<String> taken(Ticket ticket, ShowTime show) {
		Result result = new Result();
		com.ht.ShakeMovie.model.ItemList plan = new com.ht.ShakeMovie.model.ItemList();
		MovieApi.fetchSeats(result, plan, ticket, show);
		assertTrue(result.isSuccess());
		Set<String> out = new HashSet<>();
		for (Object cell : ((com.ht.ShakeMovie.model.Grid) plan.items.get(0)).getCellList())
			if (cell != null && ((Cell) cell).state != 0)
				out.add(((Cell) cell).seatId);
		return out;
	}

	/** From the seat map with the seats chosen, the order screen. */
	private TradeNSOrderActivity order(TradeNSSeatActivity seats, String... ids) {
		for (String id : ids)
			tapSeat(seats, id);
		seats.clickBtnSubmit(null);
		Intent next = Host.nextStarted();
		assertEquals(TradeNSOrderActivity.class.getName(), next.getComponent().getClassName());
		return openNamed(next);
	}

	/**
	 * Sets the mobile field and submits, then idles the main loop so the validation dialog or the
	 * order request has started before the caller checks.
	 */
	private static void type(TradeNSOrderActivity order, String mobile) {
		((TextView) order.findViewById(R.id.my_mobile_input)).setText(mobile);
		order.clickBtnSubmit(null);
		Host.idle();
	}

	// ---- job 3: the vendor's seat page ----

	@Test
	public void theVendorSeatPageHandsItsSeatsToTheOrderScreenAndBackReleasesThem() throws Exception {
		// Cinema c1103 is sold through the vendor's page, so flipper child 1, the web view, is
		// shown instead of the native map.
		TradeNSSeatActivity screen = seats(showTimes("c1103", "m102"), 0);
		assertEquals(1, ((MyViewFlipper) screen.findViewById(0x7f0800f0)).getDisplayedChild());
		ShadowWebView page = shadowOf(screen.webView);
		assertEquals(AppState.baseUrl + "/seatmap/" + screen.showTime.showId, page.getLastLoadedUrl());
		// The page is fetched over the network to read the order token that its script sets as
		// oid; the callbacks below must carry that token.
		String html = new String(new java.net.URL(page.getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("var oid='([^']+)'").matcher(html);
		assertTrue(html, m.find());
		String oid = m.group(1);

		// A callback the page could not complete: the error is shown and the page reloaded.
		page.getWebViewClient().shouldOverrideUrlLoading(screen.webView, "nativeapi://{\"code\":20001,\"error\":\"座位已售出\"}");
		assertEquals("座位已售出", message(dialog()));
		// The page's seats go to the order screen under its token.
		page.getWebViewClient().shouldOverrideUrlLoading(screen.webView,
				"nativeapi://{\"code\":0,\"msg\":{\"oid\":\"" + oid + "\",\"seats\":\"4:5,4:6\"}}");
		Intent next = Host.nextStarted();
		assertEquals(TradeNSOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(oid, next.getStringExtra("oid"));
		assertEquals("4排5座；4排6座", next.getStringExtra("seatNames"));
		TradeNSOrderActivity order = openNamed(next);
		type(order, "13900000003");
		assertTrue(Host.await(() -> order.pendingOrderId != null, 10000));
		assertEquals(set("4_5", "4_6"), taken(screen.ticket, screen.showTime));

		// Back on the seat page: the seats held under the token are freed and the page reloaded.
		screen.onResume();
		assertTrue(Host.await(() -> screen.orderToken == null, 10000));
		assertEquals(set(), taken(screen.ticket, screen.showTime));
	}

	// ---- job 4: the order ----

	@Test
	public void anOrderChecksTheMobileLocksItsSeatsAndBackReleasesThem() throws Exception {
		// The signed-in user has no stored mobile, so a valid number leads to the prompt to store
		// it.
		Host.signIn();
		assertFalse(UserProfile.hasMobile());
		TradeNSShowTimeActivity times = showTimes("c1102", "m101");
		TradeNSSeatActivity seats = seats(times, 0);
		TradeNSOrderActivity order = order(seats, "5_6", "5_7");
		String shown = Host.texts(order.getWindow().getDecorView());
		ShowTime show = seats.showTime;
		assertTrue(shown, shown.contains("紫禁影院(王府井店) " + show.hallName));
		assertTrue(shown, shown.contains("5排6座；5排7座"));
		assertTrue(shown, shown.contains(show.time));
		// The total is the show's price times the two seats chosen, formatted the same way the
		// screen formats it.
		assertTrue(shown, shown.contains(will.util.StringUtils.formatFloat(Float.parseFloat(show.price) * 2)));
		Host.png(order.getWindow().getDecorView(), "seat-order");

		type(order, "");
		assertEquals("请输入接收短信的手机号码", message(dialog()));
		// Seven digits is too short for a mobile number, so the same submit path shows the
		// invalid-number message.
		type(order, "1380013");
		assertEquals("手机号码无效", message(dialog()));
		type(order, "13800138000");
		AlertDialog ask = dialog();
		assertEquals("是否将手机号码（13800138000）设置为您的常用手机号码？", message(ask));
		// The positive answer stores the number on the current user and in the preferences, then
		// locks the seats and starts the pay screen with the order id.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.await(() -> order.pendingOrderId != null, 10000));
		Intent pay = Host.nextStarted();
		assertEquals(TradeNSPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order.pendingOrderId, pay.getStringExtra("orderid"));
		assertEquals("13800138000", AppState.currentUser.mobile);
		assertEquals("13800138000", AppPreferences.getUser().mobile);
		assertEquals(set("5_6", "5_7"), taken(seats.ticket, show));

		// A locked seat can't be chosen again.
		TradeNSSeatActivity again = seats(times, 0);
		tapSeat(again, "5_6");
		assertEquals(set(), chosen(again));

		// Back from the pay screen: the seats are released.
		order.onResume();
		assertTrue(Host.await(() -> order.pendingOrderId == null, 10000));
		assertEquals(set(), taken(seats.ticket, show));

		// With the mobile stored, the order locks at once.
		order.clickBtnSubmit(null);
		assertTrue(Host.await(() -> order.pendingOrderId != null, 10000));
		assertEquals(set("5_6", "5_7"), taken(seats.ticket, show));
	}

	// ---- job 5: pay ----

	@Test
	public void thePayScreenPaysThroughTheStandInsWhichDoNotPayAndAFailedPayReleasesTheSeats() throws Exception {
		Host.signIn();
		TradeNSSeatActivity seats = seats(showTimes("c1101", "m101"), 1);
		TradeNSOrderActivity order = order(seats, "6_2", "6_3", "6_4");
		type(order, "13700137000");
		// Declining to store the number still places the order.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(Host.await(() -> order.pendingOrderId != null, 10000));
		Intent next = Host.nextStarted();
		TradeNSPayActivity pay = openNamed(next);
		Host.await(() -> false, 500);
		String shown = Host.texts(pay.getWindow().getDecorView());
		assertTrue(shown, shown.contains("订单支付"));
		assertTrue(shown, shown.contains("6排2座；6排3座；6排4座"));
		assertEquals(AppState.payMethods.length, pay.payModeList.getAdapter().getCount());
		Host.png(pay.getWindow().getDecorView(), "seat-pay");

		// Alipay: its service is not installed, so the choice of installing it or paying on the web.
		pay.clickBtnPay(null);
		AlertDialog choice = dialog();
		assertEquals(2, choice.getListView().getAdapter().getCount());
		shadowOf(choice).clickOnItem(1);
		Intent web = Host.nextStarted();
		assertEquals(TradeWebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/sale/seatpay?orderid=" + order.pendingOrderId + "&"));
		// The web payment URL carries the pending order id, and the intent carries pay mode 3.
		assertEquals(3, web.getIntExtra("paymode", -1));

		// UnionPay: the pay data goes to the plugin, which pays nothing; no result is reported.
		selectMode(pay, 1);
		pay.clickBtnPay(null);
		// The array lets the lambda save the intent it polls for, since a lambda may assign only
		// to an effectively final variable's contents.
		Intent[] started = new Intent[1];
		Host.await(() -> (started[0] = Host.nextStarted()) != null, 10000);
		Intent plugin = started[0];
		assertNotNull(plugin);
		assertEquals("hyper_MERCHANT_ID_1_1_0", plugin.getAction());
		assertNotNull(plugin.getStringExtra("xml"));
		// Resuming without a plugin result must not show the success dialog.
		pay.onResume();
		Host.await(() -> false, 500);
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& "支付成功！".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))));

		// The web pay page reports the seats gone (-3): the seats are released and the seat map reloads.
		shadowOf(pay).receiveResult(web, -3, null);
		assertTrue(pay.isFinishing());
		shadowOf(order).receiveResult(next, -3, null);
		assertTrue(Host.await(order::isFinishing, 10000));
		assertEquals(set(), taken(seats.ticket, seats.showTime));
		View oldMap = seats.seatContainer.getChildAt(0);
		shadowOf(seats).receiveResult(order.getIntent(), -3, null);
		assertTrue(Host.await(() -> seats.seatContainer.getChildAt(0) != oldMap, 10000));
		assertEquals(set(), chosen(seats));
	}

	/**
	 * Selects a pay method through Host and confirms that the adapter now marks that index as
	 * selected.
	 */
	private static void selectMode(TradeNSPayActivity pay, int mode) {
		Host.selectMode(pay, mode);
		assertEquals(mode, ((com.ht.ShakeMovie.adapter.ImageChoiceAdapter) pay.payModeList.getAdapter()).getSelected());
	}

	// ---- job 6: call the cinema, route to it ----

	@Test
	public void theCinemaIsCalledAndRoutedToFromTheShowTimes() throws Exception {
		TradeNSShowTimeActivity screen = showTimes("c1102", "m102");
		// The dial intent uses the cinema's phone number, with no separator characters.
		screen.clickBtnTel(null);
		Intent call = Host.nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:01065221102", call.getData().toString());
		// The address button asks for route type 0 to the cinema and the bus button for type 2;
		// the destination latitude is checked within 0.01 degrees.
		screen.clickBtnAddr(null);
		Intent route = Host.nextStarted();
		assertEquals(com.ht.ShakeMovie.map.MapRoutePlanActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(0, route.getIntExtra("route", -1));
		assertEquals(39.9139, route.getDoubleExtra("ELatitude", 0), 0.01);
		screen.clickBtnAddrBus(null);
		assertEquals(2, Host.nextStarted().getIntExtra("route", -1));
	}
}
