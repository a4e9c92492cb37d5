/*
 * Robolectric tests of the cinema screens against Host's test server. They cover cinema details,
 * movies, day tabs and schedule; bookmarks; the links out of cinema info; the ticket list with its
 * tabs and date drop-down; group-buys by district; the filter drawer and collapsing header; and
 * what a tapped ticket opens and reports. Many expected values are fetched from the same server
 * through server(), so the assertions compare the screen with the data rather than with fixed
 * copies. Before each test the device is placed in Beijing and MovieApi's static caches are
 * emptied; afterwards every activity Host opened is closed.
 */
package com.ht.ShakeMovie;

import static com.ht.ShakeMovie.Host.error;
import static com.ht.ShakeMovie.Host.idle;
import static com.ht.ShakeMovie.Host.message;
import static com.ht.ShakeMovie.Host.open;
import static com.ht.ShakeMovie.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.map.MapNearCinemasActivity;
import com.ht.ShakeMovie.map.MapRoutePlanActivity;
import com.ht.ShakeMovie.model.Filter;
import com.ht.ShakeMovie.model.Ticket;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import will.util.DateUtils;
import will.widget.MultiDirectionSlidingDrawer;
import will.widget.RangeSeekBar;

@RunWith(RobolectricTestRunner.class)
public class CinemaTest {
	@Before
	public void inBeijing() {
		// The static caches are cleared so that a bookmark list, price table or schedule cached by
		// an earlier test cannot decide what this one sees.
		Host.inBeijing(null);
		MovieApi.bookmarkedCinemas = null;
		MovieApi.priceTable = null;
		MovieApi.cinemaCache.clear();
		MovieApi.movieCache.clear();
		MovieApi.schedules.clear();
		MovieApi.discountCache.clear();
	}

	@After
	public void close() {
		Host.closeAll();
	}

	// ---- helpers ----

	private CinemaInfoActivity cinema(String cid) throws Exception {
		// The wait stops on either an error dialog or a fully loaded screen: movies, an enabled
		// ticket button and the price table.
		CinemaInfoActivity a = open(CinemaInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CinemaInfoActivity.class).putExtra("cinemaId", cid));
		// The wait's result is not asserted, so a cinema that answers with an error still returns
		// its activity for the caller to inspect.
		Host.await(() -> error() != null || a.movieList != null && a.ticketButton.isEnabled() && MovieApi.priceTable != null, 20000);
		return a;
	}

	private TaoPiaoActivity tickets(Intent intent) throws Exception {
		TaoPiaoActivity a = open(TaoPiaoActivity.class, intent);
		// Loaded means all three ticket types are present; the idle then lets the lists draw.
		Host.await(() -> error() != null || a.ticketsByType.size() == 3, 20000);
		idle();
		return a;
	}

	private static void tap(Activity a, String text) {
		// The assertion message names the text that was not found on screen.
		assertTrue("no " + text, Host.tapText(a.getWindow().getDecorView(), text));
		idle();
	}

	private static void tapItem(AdapterView<?> list, int position) {
		Host.tapRow(list, position);
		idle();
	}

	/** The start times of the adapter's cells. */
	private static List<String> cells(GridView grid) {
		// Reads the adapter, not the child views, so it lists every entry the grid holds whether
		// or not it is drawn.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			out.add(((com.ht.ShakeMovie.model.Entry) grid.getAdapter().getItem(i)).startTime);
		return out;
	}

	/** A GET to the replacement server as this device: its "msg". */
	private static Object server(String path) throws Exception {
		// The city and uid parameters are appended with "?" or "&" depending on whether the path
		// already has a query: "/common/lprice" gets "?city=",
		// "/common/showtimes?mid=m101&cid=c1101" gets "&city=".
		String url = Host.server.baseUrl() + "/api" + path + (path.contains("?") ? "&" : "?") + "city="
				+ URLEncoder.encode("北京", "UTF-8") + "&uid=" + AppState.getAuthKey();
		try (InputStream in = new URL(url).openStream()) {
			// The "msg" value may be an object or an array, so it is returned as Object and cast
			// by the caller.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("msg");
		}
	}

	/** The show times of a movie at a cinema on day d, as the server has them. */
	private static List<String> showtimes(String cid, String mid, int d) throws Exception {
		// The schedule of the first matching entry is keyed by the date that DateUtils.formatDate
		// gives for d; a day without halls yields an empty list.
		JSONObject sche = ((JSONArray) server("/common/showtimes?mid=" + mid + "&cid=" + cid)).getJSONObject(0).getJSONObject("sche");
		List<String> out = new ArrayList<>();
		JSONArray halls = sche.optJSONArray(DateUtils.formatDate(d, "yyyyMMdd"));
		for (int i = 0; halls != null && i < halls.length(); i++)
			for (int j = 0; j < halls.getJSONObject(i).getJSONArray("startTime").length(); j++)
				out.add(halls.getJSONObject(i).getJSONArray("startTime").getString(j));
		// Sorted in natural order, so the result can be compared with the grid's cells directly.
		out.sort(null);
		return out;
	}

	private static String bookmarks() throws Exception {
		return server("/bkmark/getCinemas/" + AppState.getAuthKey()).toString();
	}

	// ---- 1. cinema info ----

	@Test
	public void cinemaInfoShowsDetailsItsMoviesThePriceAndTheScheduleOfEachDay() throws Exception {
		// Opening c1101 first also fills the price table that the price label is checked against
		// below.
		CinemaInfoActivity a = cinema("c1101");
		String shown = Host.texts(a.getWindow().getDecorView());
		assertTrue(shown, shown.contains("星光国际影城(朝阳大悦城店)\n星光国际影城(朝阳大悦城店)共有4个影厅"));
		assertTrue(shown, shown.contains("电话：\n010-85511101"));
		assertTrue(shown, shown.contains("公交：\n地铁6号线青年路站D口"));
		assertTrue(shown, shown.contains("停车：\n大悦城地下停车场"));
		Gallery gallery = (Gallery) a.findViewById(R.id.gallery);
		assertEquals(5, gallery.getAdapter().getCount());
		assertEquals("长河落日", text(a, R.id.cinema_address_text));
		assertEquals("8.6", text(a, R.id.time_text));
		// The lowest price for m101 at c1101 comes from the server's table, so the label must read
		// "¥" plus that value plus the suffix.
		String price = ((JSONObject) server("/common/lprice")).getJSONObject("movieCinema").getJSONObject("m101").get("c1101").toString();
		assertEquals("¥" + price + "起", text(a, R.id.route_text).trim());
		assertEquals("剧情/历史 / 128分钟", text(a, R.id.stage_text));
		GridView grid = (GridView) a.findViewById(R.id.movie_schedule_grid);
		assertEquals(showtimes("c1101", "m101", 0), cells(grid));

		// The day tabs: day 2 shows that day's times.
		ViewGroup days = (ViewGroup) a.findViewById(R.id.day_tabs);
		// The third tab's label must match DateUtils' label for two days on.
		assertEquals(DateUtils.getDayLabel(2), ((TextView) days.getChildAt(2)).getText().toString());
		days.getChildAt(2).performClick();
		idle();
		assertEquals(2, a.selectedDay);
		assertEquals(showtimes("c1101", "m101", 2), cells(grid));

		// Another movie: its name, score and schedule (fetched for it), back on day 0.
		gallery.setSelection(3);
		// Gallery position 3 must select m104; its schedule is fetched separately, so the test
		// waits for both the selection and the matching cells.
		idle();
		Host.await(() -> a.selectedMovie.id.equals("m104") && cells(grid).equals(showtimesQuiet("c1101", "m104", 0)), 10000);
		assertEquals("深海之心", text(a, R.id.cinema_address_text));
		assertEquals("8.3", text(a, R.id.time_text));
		// Changing movie resets the day to 0.
		assertEquals(0, a.selectedDay);
		assertEquals(showtimes("c1101", "m104", 0), cells(grid));

		// A second cinema: non-official, three movies.
		CinemaInfoActivity b = cinema("c1104");
		// A second screen opened alongside the first must load its own cinema, not reuse the first
		// one's data.
		assertEquals("西单银河影城", text(b, R.id.cinema_name));
		assertEquals(3, ((Gallery) b.findViewById(R.id.gallery)).getAdapter().getCount());
		assertEquals(showtimes("c1104", "m101", 0), cells((GridView) b.findViewById(R.id.movie_schedule_grid)));
	}

	/**
	 * Wraps showtimes for the await lambda, which cannot throw checked exceptions; a null result
	 * never equals the cells, so the wait simply continues.
	 */
	private static List<String> showtimesQuiet(String cid, String mid, int d) {
		try {
			return showtimes(cid, mid, d);
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void aCinemaWithNoMoviesSaysSoAndClosesAndAnUnknownOneShowsTheServersError() throws Exception {
		// c7551 has no movies, so the screen ends in an error dialog with the server's text.
		CinemaInfoActivity a = cinema("c7551");
		AlertDialog dialog = error();
		assertNotNull(dialog);
		assertEquals("本影院暂无上映电影信息。", message(dialog));
		// Details are shown behind it; the literal "null" parking hides its row.
		assertEquals("华强北旧影院", text(a, R.id.cinema_name));
		assertFalse(a.findViewById(R.id.parking_container).isShown());
		assertFalse(a.findViewById(R.id.content_gallery_container).isShown());
		// Confirming the dialog finishes the activity.
		Host.tap(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());

		CinemaInfoActivity b = cinema("c9999");
		// An unknown id shows the server's error text as given and leaves the screen open, unlike
		// the empty cinema.
		assertEquals("没有这家影院: c9999", message(error()));
		assertFalse(b.isFinishing());
	}

	// ---- 2. bookmarks ----

	@Test
	public void theStarBookmarksTheCinemaOnTheServerAndTakesItOff() throws Exception {
		CinemaInfoActivity a = cinema("c1101");
		// Each cinema starts unbookmarked because @Before emptied MovieApi.bookmarkedCinemas.
		assertFalse(a.favorite);
		a.findViewById(R.id.button_fav).performClick();
		Host.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(a.favorite);
		// The server keeps bookmarks in the order they were tapped, which the exact list
		// comparisons rely on.
		assertEquals("[\"c1101\"]", bookmarks());

		CinemaInfoActivity b = cinema("c1102");
		b.findViewById(R.id.button_fav).performClick();
		Host.await(() -> b.favorite, 10000);
		assertEquals("[\"c1101\",\"c1102\"]", bookmarks());

		a.findViewById(R.id.button_fav).performClick();
		Host.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(a.favorite);
		assertEquals("[\"c1102\"]", bookmarks());
		// The state is kept for the next visit.
		assertEquals("[c1102]", MovieApi.bookmarkedCinemas.toString());
		// MovieApi.bookmarkedCinemas holds the ids after the toggles, and a fresh visit to c1102
		// takes its star from there.
		assertTrue(cinema("c1102").favorite);
	}

	@Test
	public void aFailedBookmarkLeavesTheStateSoTheNextTapAsksForTheSameAgain() throws Exception {
		CinemaInfoActivity a = cinema("c1103");
		String api = AppState.apiUrl;
		// Port 9 on the loopback address refuses connections, so the bookmark request fails.
		AppState.apiUrl = "http://127.0.0.1:9/api";
		a.findViewById(R.id.button_fav).performClick();
		Host.await(() -> error() != null, 10000);
		assertEquals("网络不给力，请稍后重试", message(error()));
		error().dismiss();
		// The failed request leaves favorite false, so the next tap asks to add again rather than
		// remove.
		assertFalse(a.favorite);
		AppState.apiUrl = api;
		a.findViewById(R.id.button_fav).performClick();
		Host.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(a.favorite);
		assertTrue(bookmarks().contains("c1103"));
		a.findViewById(R.id.button_fav).performClick();
		Host.await(() -> !a.favorite, 10000);
	}

	// ---- 3. from cinema info elsewhere ----

	@Test
	public void fromCinemaInfoTheUserGoesToTicketsCallsRoutesAndOtherScreens() throws Exception {
		CinemaInfoActivity a = cinema("c1101");
		// Buying with no time picked sends date 0 and timeSelectedIndex -1; the -9 defaults tell a
		// missing extra from a real value.
		a.findViewById(R.id.button_buy_tickets).performClick();
		Intent next = Host.nextStarted();
		assertEquals(TaoPiaoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c1101", next.getStringExtra("cid"));
		assertEquals("m101", next.getStringExtra("mid"));
		assertEquals(0, next.getIntExtra("date", -9));
		assertEquals(-1, next.getIntExtra("timeSelectedIndex", -9));
		assertEquals(0, next.getIntExtra("discountMid", -9));

		((ViewGroup) a.findViewById(R.id.day_tabs)).getChildAt(1).performClick();
		// After the day 1 tab, tapping cell 1 must carry both into the intent: date 1 and
		// timeSelectedIndex 1.
		tapItem((GridView) a.findViewById(R.id.movie_schedule_grid), 1);
		next = Host.nextStarted();
		assertEquals(TaoPiaoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("date", -9));
		assertEquals(1, next.getIntExtra("timeSelectedIndex", -9));
		// The list highlights the time tapped.
		GridView times = (GridView) tickets(next).findViewById(R.id.gridListCinemaOut);
		TextView picked = (TextView) times.getAdapter().getView(1, null, times).findViewById(R.id.title);
		// The time passed in is highlighted in orange in the ticket screen's grid.
		assertEquals(a.getResources().getColor(R.color.orange), picked.getCurrentTextColor());
		// A cell reused for a time with no language or format keeps neither of the earlier time's.
		com.ht.ShakeMovie.model.Entry bare = (com.ht.ShakeMovie.model.Entry) times.getAdapter().getItem(2);
		bare.lang = null;
		bare.type = null;
		// Passing the cell built for position 1 as convertView checks that a recycled cell clears
		// the old price text and hides the format flag.
		View cell = times.getAdapter().getView(2, times.getAdapter().getView(1, null, times), times);
		assertEquals("", ((TextView) cell.findViewById(R.id.price)).getText().toString());
		assertEquals(View.GONE, cell.findViewById(R.id.type_flag).getVisibility());

		// The number shown with hyphens is dialled as digits only.
		tap(a, "电话：");
		next = Host.nextStarted();
		assertEquals(Intent.ACTION_DIAL, next.getAction());
		assertEquals("tel:01085511101", next.getData().toString());

		// The two route links open the map route screen with route 0 and route 2 and the cinema
		// name.
		tap(a, "步行路线");
		next = Host.nextStarted();
		assertEquals(MapRoutePlanActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("route", -9));
		assertEquals("星光国际影城(朝阳大悦城店)", next.getStringExtra("name"));
		tap(a, "公交路线");
		assertEquals(2, Host.nextStarted().getIntExtra("route", -9));

		tap(a, "热映影片");
		assertEquals(HotMoviesActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		tap(a, "附近影院");
		assertEquals(MapNearCinemasActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		// The intro links pass the movie's page path, description text or id to their screens.
		tap(a, "简介");
		next = Host.nextStarted();
		assertEquals(MovieIntroActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("/intro/m101.html", next.getStringExtra("url"));
		tap(a, "剧情");
		next = Host.nextStarted();
		assertEquals(MovieIntroTextActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("desc").length() > 0);
		tap(a, "影评");
		next = Host.nextStarted();
		assertEquals(MovieIntroCommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("m101", next.getStringExtra("mid"));
		tap(a, "海报");
		next = Host.nextStarted();
		assertEquals(MovieIntroPosterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("m101", next.getStringExtra("mid"));
	}

	// ---- 4. ticket list for a cinema and a movie ----

	private TaoPiaoActivity ticketsFromCinema(String cid, int movie) throws Exception {
		// Picks the movie by gallery position and waits for the ticket button, which is enabled
		// once that movie's data has loaded.
		CinemaInfoActivity a = cinema(cid);
		((Gallery) a.findViewById(R.id.gallery)).setSelection(movie);
		idle();
		Host.await(() -> a.ticketButton.isEnabled(), 10000);
		a.findViewById(R.id.button_buy_tickets).performClick();
		return tickets(Host.nextStarted());
	}

	private static List<String> rows(TaoPiaoActivity a) {
		List<String> out = new ArrayList<>();
		// A hidden list yields no rows, so an empty tab is not read from the adapter's earlier
		// contents.
		if (a.listView.getVisibility() != View.VISIBLE)
			return out;
		for (int i = 0; i < a.ticketAdapter.getCount(); i++)
			out.add(((Ticket) a.ticketAdapter.getItem(i)).title);
		return out;
	}

	@Test
	public void theTicketListShowsTheDaysTimesAndTheTicketsByTypeAndChangesDayAndTab() throws Exception {
		// m102 plays alone in its hall: six times a day, five shown until the drop-down opens.
		TaoPiaoActivity a = ticketsFromCinema("c1101", 1);
		// m102 at c1101 has six times today, but only five cells are filled until the drop-down is
		// opened.
		assertEquals("星际归途", text(a, R.id.tvMovieTitle));
		assertEquals("星光国际影城(朝阳大悦城店)", text(a, R.id.tvCinemaName));
		GridView times = (GridView) a.findViewById(R.id.gridListCinemaOut);
		List<String> today = showtimes("c1101", "m102", 0);
		assertEquals(6, today.size());
		assertEquals(today.subList(0, 5), cells(times));
		// Each tab shows its count in brackets, or the none label when the type has no tickets.
		assertEquals("团购(1)", text(a, R.id.btn0));
		assertEquals("选座(1)", text(a, R.id.btn1));
		assertEquals("兑换券(1)", text(a, R.id.btn2));
		assertEquals(0, a.ticketTabIndex);
		assertEquals(List.of("星光国际影城(朝阳大悦城店) 2D电影票1张"), rows(a));
		assertEquals(a.getString(R.string.HelloBirthVone), text(a, R.id.tvTabHint));

		// The drop-down holds the date tabs; day 1 loads that day's times and tickets.
		tap(a, "更多");
		// Opening the drop-down fills the grid with all six times.
		assertTrue(a.findViewById(R.id.layoutDropDown).isShown());
		assertEquals(today, cells(times));
		ViewGroup days = (ViewGroup) a.findViewById(R.id.layoutDateTabs);
		// The date tabs get their labels only once the drop-down is built, so the test waits for
		// day 1's label.
		Host.await(() -> DateUtils.getDayLabel(1).equals(((TextView) days.getChildAt(1)).getText().toString()), 2000);
		days.getChildAt(1).performClick();
		// Changing the day reloads all three ticket types before the list shows again.
		Host.await(() -> a.ticketsByType.size() == 3 && a.listView.getVisibility() == View.VISIBLE, 10000);
		assertEquals(1, a.dateKey);
		assertEquals(showtimes("c1101", "m102", 1), cells(times));

		tap(a, "选座(1)");
		assertEquals(1, a.ticketTabIndex);
		assertEquals(List.of("星际归途 在线选座"), rows(a));
		assertEquals(a.getString(R.string.HelloBirthVtwo), text(a, R.id.tvTabHint));
		tap(a, "兑换券(1)");
		assertEquals(List.of("星光国际影城(朝阳大悦城店) 通兑电子券"), rows(a));

		// A cinema that sells only group-buys: the other tabs say none.
		TaoPiaoActivity b = ticketsFromCinema("c1104", 0);
		// At c1104 only group-buys exist, so the other two tabs show the none label.
		assertEquals("团购(1)", text(b, R.id.btn0));
		assertEquals("选座(无)", text(b, R.id.btn1));
		assertEquals("兑换券(无)", text(b, R.id.btn2));
		tap(b, "选座(无)");
		assertEquals(List.of(), rows(b));
		// An empty tab hides the list and shows the no-tickets text instead.
		assertTrue(Host.texts(b.getWindow().getDecorView()).contains("暂无影票"));
	}

	// ---- 5. group-buy list ----

	private TaoPiaoActivity groupBuys() throws Exception {
		// The main screen's buy button with no cinema or movie opens the list of every group-buy.
		ShakeMovieActivity main = open(ShakeMovieActivity.class, null);
		main.clickBtnBuy(null);
		return tickets(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void withoutCinemaAndMovieTheGroupBuysAreListedByDistrictAndTheUserJumpsToOne() throws Exception {
		TaoPiaoActivity a = groupBuys();
		assertEquals("团购影票", text(a, R.id.tvTitle));
		assertEquals("团购(4)", text(a, R.id.btn0));
		assertEquals("选座(无)", text(a, R.id.btn1));
		// Nearest district first (the user is at 39.915,116.404).
		assertEquals(List.of("紫禁影院(王府井店) 2D电影票1张", "西单银河影城 2D电影票1张", "星光国际影城(朝阳大悦城店) 2D电影票1张",
				"海淀文化影城 2D电影票1张"), rows(a));
		// A row reused for a ticket without an original price drops the struck-through one.
		View row = a.ticketAdapter.getView(0, null, a.listView);
		// A ticket with an original price shows it; the row is then reused for a ticket whose
		// original price is null.
		assertEquals(View.VISIBLE, row.findViewById(R.id.orig_price).getVisibility());
		((Ticket) a.ticketAdapter.getItem(1)).original = null;
		assertEquals(View.GONE, a.ticketAdapter.getView(1, row, a.listView).findViewById(R.id.orig_price).getVisibility());
		tap(a, "区域");
		AlertDialog districts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of("东城区", "西城区", "朝阳区", "海淀区"), Host.items(districts));
		// Item 3 is the fourth district, whose group-buy is the fourth row.
		shadowOf(districts).clickOnItem(3);
		idle();
		// The selected position is -1 in touch mode, so the check falls back to the first visible
		// row.
		assertEquals(3, a.listView.getSelectedItemPosition() < 0 ? a.listView.getFirstVisiblePosition() : a.listView.getSelectedItemPosition());
	}

	// ---- 6. filter drawer and the header ----

	private static void drag(View view, float fromX, float toX) {
		// Down, move and up on one line at y = 10 within 100 ms, followed by an idle so the drag's
		// results settle.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
		idle();
	}

	@Test
	public void theFilterDrawerAppliesThePriceRangeAndClosesOnATapOutside() throws Exception {
		TaoPiaoActivity a = groupBuys();
		MultiDirectionSlidingDrawer drawer = a.filterDrawer;
		// The closed drawer is still shown, because its handle stays visible at the left edge.
		assertTrue(drawer.isShown());
		drawer.getChildAt(0).performClick();
		Host.await(drawer::isOpened, 2000);
		// While the drawer is open the backdrop is clickable, so a tap outside reaches it.
		assertTrue(a.layoutBackdrop.isClickable());

		ViewGroup range = (ViewGroup) a.findViewById(R.id.layoutPriceRange);
		// The RangeSeekBar is the second child of the price range layout.
		RangeSeekBar bar = (RangeSeekBar) range.getChildAt(1);
		assertTrue(a.priceMin < a.priceMax);
		int lowest = a.priceMin;
		// The max thumb dragged to the far left: only the cheapest tickets stay.
		drag(bar, bar.getWidth() - 1, 0);
		// Dragging from the right end to 0 pulls the max thumb down to the min, so the upper price
		// becomes the lowest one.
		assertEquals(lowest, a.priceMax);
		tap(a, "白天");
		tap(a, "确定");
		assertFalse(drawer.isOpened());
		List<String> cheap = rows(a);
		// Between one and three of the four group-buys stay, and each remaining price, truncated
		// to an int, equals the lowest price.
		assertTrue(cheap.toString(), cheap.size() >= 1 && cheap.size() < 4);
		for (Object t : ((Filter) a.ticketsByType.get("团购")).entries)
			assertEquals(lowest, (int) Float.parseFloat(((Ticket) t).price));
		// Closing the drawer makes the backdrop unclickable again.
		assertFalse(a.layoutBackdrop.isClickable());

		drawer.getChildAt(0).performClick();
		Host.await(drawer::isOpened, 2000);
		// Tapping the clickable backdrop closes the open drawer.
		a.layoutBackdrop.performClick();
		idle();
		assertFalse(drawer.isOpened());
	}

	@Test
	public void swipingTheListUpCollapsesTheHeaderAndDownAtTheTopExpandsIt() throws Exception {
		TaoPiaoActivity a = ticketsFromCinema("c1101", 0);
		long t = SystemClock.uptimeMillis();
		// Only down and up are sent, 180 px apart vertically, so the swipe is judged from its two
		// end points.
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 20, 0));
		assertTrue(Host.await(() -> a.headerCollapsed, 3000));
		assertEquals(View.INVISIBLE, a.layoutTopBar.getVisibility());
		// Collapsing hides the top bar and slides the header up by a negative top margin;
		// expanding resets the margin to 0.
		assertTrue(((ViewGroup.MarginLayoutParams) a.layoutSlide.getLayoutParams()).topMargin < 0);

		t = SystemClock.uptimeMillis();
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 200, 0));
		assertTrue(Host.await(() -> !a.headerCollapsed, 3000));
		assertEquals(View.VISIBLE, a.layoutTopBar.getVisibility());
		assertEquals(0, ((ViewGroup.MarginLayoutParams) a.layoutSlide.getLayoutParams()).topMargin);
	}

	// ---- 7. tap a ticket ----

	private boolean clickStat(String vender, String cid, String mid) {
		// The trailing "&" ends the mid value, so m101 does not also match a longer id that begins
		// with it.
		for (JSONObject e : Host.server.events())
			if (e.optString("url").contains("/v/stat/clickticket?vender=" + vender + "&cid=" + cid + "&mid=" + mid + "&"))
				return true;
		return false;
	}

	@Test
	public void tappingATicketReportsItAndOpensTheScreenOfItsTabAndTradeMode() throws Exception {
		TaoPiaoActivity a = ticketsFromCinema("c1101", 0);
		// An exchange voucher opens TradeNEClausesActivity with the ticket itself and reports
		// vender 2 for c1101 and m101.
		tap(a, "兑换券(1)");
		tapItem(a.listView, 0);
		Intent next = Host.nextStarted();
		assertEquals(TradeNEClausesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("E-c1101", ((Ticket) next.getSerializableExtra("ticket")).tid);
		assertTrue(Host.await(() -> clickStat("2", "c1101", "m101"), 5000));

		// A seat ticket opens TradeNSShowTimeActivity for the current day.
		tap(a, "选座(1)");
		tapItem(a.listView, 0);
		next = Host.nextStarted();
		assertEquals(TradeNSShowTimeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("date", -9));

		// A group-buy that is not sold in the app: the web trade screen with its page.
		tap(a, "团购(1)");
		// A group-buy not sold in the app opens the web trade screen on its deal page, marked as a
		// ticket from tab 0, and reports vender 3.
		tapItem(a.listView, 0);
		next = Host.nextStarted();
		assertEquals(TradeWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Host.server.baseUrl() + "/deal/G-c1101", next.getStringExtra("url"));
		assertEquals(0, next.getIntExtra("tab", -9));
		assertTrue(next.getBooleanExtra("isTicket", false));
		assertTrue(Host.await(() -> clickStat("3", "c1101", "m101"), 5000));
	}

	@Test
	public void aTaobaoTicketWithoutTheTaobaoAppFallsBackToTheWebTradeScreen() throws Exception {
		TaoPiaoActivity a = ticketsFromCinema("c1104", 0);
		// As a Taobao seller's offer would come (vender 12); no Taobao app is installed here.
		((Ticket) a.ticketAdapter.getItem(0)).vender = "12";
		// The vender is changed on the adapter's own item, and checkActivities(true) makes
		// starting an activity that nothing resolves throw, so the app-specific intent fails and
		// the web fallback is used.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tapItem(a.listView, 0);
		Intent next = Host.nextStarted();
		assertEquals(TradeWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Host.server.baseUrl() + "/deal/G-c1104", next.getStringExtra("url"));
		// The click is still reported under the changed vender 12.
		assertTrue(Host.await(() -> clickStat("12", "c1104", "m101"), 5000));
	}
}
