/*
 * Drives the app's screens end to end under Robolectric with native graphics, using Host to open
 * activities, wait on background loads, read texts and catch started intents. Before each test the
 * city is reset to Beijing and every static MovieApi cache is cleared, so no test sees another's
 * movies, prices or cinemas; after each, Host closes all open screens. Expected values are mostly
 * fetched from the same test server the app uses, through server, so assertions compare the UI
 * with the server's own data rather than with copies. Screens load asynchronously, so each check
 * first waits with a timeout.
 */
package com.ht.ShakeMovie;

import static com.ht.ShakeMovie.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.MovieInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovieTest {
	@Before
	public void inBeijing() {
		// The MovieApi fields are statics that survive between tests in one run; without clearing
		// them a screen could skip its requests and show data left by an earlier test.
		Host.inBeijing(null);
		AppState.clearLastLocation();
		MovieApi.movies = null;
		MovieApi.cachedMovieIds = null;
		MovieApi.officialTickets = null;
		MovieApi.priceTable = null;
		MovieApi.movieCache.clear();
		MovieApi.cinemaCache.clear();
	}

	@After
	public void close() {
		Host.closeAll();
	}

	private MovieInfoAcivity movieInfo(String mid) throws Exception {
		// The first wait ends when either cinema rows or the empty text appear, so movies without
		// cinemas also pass; the price-table wait is not asserted, and the final idle lets rows
		// lay out with their prices.
		MovieInfoAcivity a = open(MovieInfoAcivity.class, new Intent().putExtra("mid", mid));
		assertTrue(Host.await(() -> a.listAdapter.getCount() > 0 || a.emptyText.isShown(), 20000));
		Host.await(() -> MovieApi.priceTable != null, 5000);
		Host.idle();
		return a;
	}

	/** The screen a tap asked for, opened. */
	private <T extends Activity> T follow(Class<T> type) {
		// Takes the next intent Host recorded as started, checks that it targets the expected
		// screen, and opens that screen with it.
		Intent next = Host.nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	private static Object server(String path) throws Exception {
		// Appends the same city, auth key and a fixed geo point the app sends, joining with "&"
		// when the path already has a query, so "/common/mcnum?mids=m101" becomes
		// "...mids=m101&city=...".
		String url = Host.server.baseUrl() + "/api" + path + (path.contains("?") ? "&" : "?") + "city="
				+ URLEncoder.encode(AppState.city, "UTF-8") + "&uid=" + AppState.getAuthKey() + "&geo=39.915,116.404";
		try (InputStream in = new URL(url).openStream()) {
			// Only the envelope's "msg" part is returned, which may be an array or an object
			// depending on the endpoint.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("msg");
		}
	}

	private static void swipe(View view, float fromY, float toY) {
		// A DOWN and an UP 50 ms apart at x=100, with no MOVE events in between.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void hotMoviesShowTheCitysMoviesWithCountsAndPricesAsListAndPostersAndOpenOne() throws Exception {
		HotMoviesActivity a = open(HotMoviesActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.hot_list);
		JSONArray ids = (JSONArray) server("/common/movie/amids");
		// Waits until both the first list row and the first poster page show a price, which ends
		// with "起".
		assertTrue(Host.await(() -> list.getChildCount() > 0 && Host.texts(list.getChildAt(0)).contains("起")
				&& Host.texts((View) a.posterViews.get(0)).contains("起"), 20000));
		// The list must hold exactly the server's movie ids, in the server's order.
		assertEquals(ids.length(), list.getCount());
		for (int i = 0; i < ids.length(); i++)
			assertEquals(ids.getString(i), ((MovieInfo) list.getAdapter().getItem(i)).id);
		JSONObject prices = ((JSONObject) server("/common/lprice")).getJSONObject("movies");
		String first = Host.texts(list.getChildAt(0));
		// texts joins the row's text views with newlines, so name, score and lowest price appear
		// in that order.
		assertTrue(first, first.contains("长河落日\n8.6\n") && first.contains("¥" + prices.getString("m101") + "起"));

		a.clickBtnSwitchPoster(null);
		assertTrue(a.findViewById(R.id.pager).isShown());
		// join quotes each id, so the quotes are stripped to send a plain list such as
		// "m101,m102".
		JSONObject counts = (JSONObject) server("/common/mcnum?mids=" + ids.join(",").replace("\"", ""));
		for (int i = 0; i < ids.length(); i++) {
			String page = Host.texts((View) a.posterViews.get(i));
			// Each poster page begins with its movie's cinema count, then its lowest price.
			assertTrue(page, page.startsWith(counts.getInt(ids.getString(i)) + "家影院上映\n¥" + prices.getString(ids.getString(i)) + "起"));
		}
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("深海之心", a.movieNameView.getText().toString());
		assertEquals("8.3", a.scoreView.getText().toString());
		((View) a.posterViews.get(1)).performClick();
		assertEquals(ids.getString(1), Host.nextStarted().getStringExtra("mid"));

		a.clickBtnSwitchList(null);
		assertTrue(list.isShown());
		// Row 2 is clicked with 2 as both position and id, and must open the info screen for the
		// third id.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent next = Host.nextStarted();
		assertEquals(MovieInfoAcivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ids.getString(2), next.getStringExtra("mid"));
	}

	@Test
	public void movieInfoGroupsTheCinemasNearbyAndByAreaJumpsSlidesOpensTicketsAndGoesHomeFromANotification() throws Exception {
		MovieInfoAcivity a = open(MovieInfoAcivity.class, new Intent().putExtra("mid", "m101").putExtra("notification", true));
		ListView list = (ListView) a.findViewById(R.id.ticket_list_content);
		assertTrue(Host.await(() -> list.getChildCount() > 0 && Host.texts(list.getChildAt(0)).contains("起"), 20000));
		String details = Host.texts(a.detailLayout);
		assertTrue(details, details.startsWith("长河落日\n8.6\n剧情/历史\n中国\n") && details.contains("128 分钟\n王强  李晓梅  赵一鸣"));
		// m101 plays at c1102 (606 m away), c1104 (2.6 km) and c1101 (9.9 km): all within 10 km, then one area each, nearest first.
		assertEquals("[c1102, c1104, c1101]", ((JSONArray) server("/common/onshow?mid=m101")).toString().replace("\"", "").replace(",", ", "));
		List<String> rows = new ArrayList<>();
		for (Object c : a.groupedCinemas)
			rows.add(((Cinema) c).id);
		// Each cinema appears twice: first in the nearby group, then again under its area.
		assertEquals(Arrays.asList("c1102", "c1104", "c1101", "c1102", "c1104", "c1101"), rows);
		// The measured distance may differ from 606 m by up to 5 m.
		assertEquals(606, ((Cinema) a.groupedCinemas.get(0)).distance, 5);
		// The leading empty name stands for the nearby group, ahead of the three areas.
		assertEquals(Arrays.asList("", "东城区", "西城区", "朝阳区"), Arrays.asList(a.regionNames));
		String row = Host.texts(list.getChildAt(0));
		String price = ((JSONObject) server("/common/lprice")).getJSONObject("movieCinema").getJSONObject("m101").getString("c1102");
		assertTrue(row, row.contains("紫禁影院(王府井店)\n¥" + price + "起"));

		// Swiping up raises the cinema panel over the details; swiping down at the list's top lowers it.
		swipe(list, 300, 100);
		assertTrue(Host.await(() -> a.panelExpanded, 3000));
		// An expanded panel leaves the details invisible; the next swipe starts at the list's top,
		// so it lowers the panel.
		assertEquals(View.INVISIBLE, a.detailLayout.getVisibility());
		swipe(list, 100, 300);
		assertTrue(Host.await(() -> !a.panelExpanded, 3000));
		assertTrue(a.detailLayout.isShown());

		a.clickBtnQuyu(null);
		AlertDialog areas = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, areas.getListView().getCount());
		// Item 2 is 西城区; its first row is position 4, after three nearby rows and c1102 at 3 under
		// 东城区, so the list must scroll there.
		shadowOf(areas).clickOnItem(2);
		assertTrue(Host.await(() -> list.getFirstVisiblePosition() == 4, 3000));
		// After the jump child 0 is position 4, c1104, so the ticket screen gets c1104 and m101.
		list.performItemClick(list.getChildAt(0), 4, 4);
		Intent tickets = Host.nextStarted();
		assertEquals(TaoPiaoActivity.class.getName(), tickets.getComponent().getClassName());
		assertEquals("c1104", tickets.getStringExtra("cid"));
		assertEquals("m101", tickets.getStringExtra("mid"));

		// Opened from a notification, back starts the home screen with FLAG_ACTIVITY_CLEAR_TOP and
		// finishes this screen.
		a.clickBtnBack(null);
		Intent home = Host.nextStarted();
		assertEquals(ShakeMovieActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void introPageTextAndPopupShowTheMoviesIntroAndTheWebPageHandsVideoLinksOn() throws Exception {
		MovieInfoAcivity a = open(MovieInfoAcivity.class, new Intent().putExtra("mid", "m102"));
		assertTrue(Host.await(() -> a.movie != null && a.listAdapter.getCount() > 0, 20000));
		a.clickBtnMovieDec(null);
		MovieIntroActivity intro = follow(MovieIntroActivity.class);
		WebView web = (WebView) intro.findViewById(R.id.movie_intro_web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(AppState.baseUrl + "/intro/m102.html", url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>星际归途</h2>"));
		}
		WebViewClient client = shadowOf(web).getWebViewClient();
		// onPageFinished is called by hand, and it switches the flipper to child 1.
		client.onPageFinished(web, url);
		assertEquals(1, intro.viewFlipper.getDisplayedChild());
		assertTrue(client.shouldOverrideUrlLoading(web, AppState.baseUrl + "/trailer.mp4"));
		Intent video = Host.nextStarted();
		assertEquals("video/*", video.getType());
		// A link to another site is handed on with its URL as the intent's data.
		client.shouldOverrideUrlLoading(web, "http://v.youku.com/v_show/id_1.html");
		assertEquals("http://v.youku.com/v_show/id_1.html", Host.nextStarted().getDataString());
		// A page under the app's base URL loads in the same WebView.
		client.shouldOverrideUrlLoading(web, AppState.baseUrl + "/intro/m101.html");
		assertEquals(AppState.baseUrl + "/intro/m101.html", shadowOf(web).getLastLoadedUrl());
		// On a phone with no app for video, a video link does nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, no app matches the video intent, yet the client still returns
		// true and lets no error escape.
		assertTrue(client.shouldOverrideUrlLoading(web, AppState.baseUrl + "/trailer.mp4"));
		// Checking is turned back off so later intent starts are recorded without needing a
		// matching app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		a.clickBtnMovieIntroText(null);
		MovieIntroTextActivity text = follow(MovieIntroTextActivity.class);
		assertTrue(Host.texts(text.getWindow().getDecorView()).contains("电影简介\n一次跃迁事故把“远航号”抛到银河另一端"));

		// m107 has no description, so no intro page: the popup says so.
		MovieInfoAcivity b = movieInfo("m107");
		b.clickBtnMovieDec(null);
		// No intro screen is started; a popup is added to the window manager instead.
		assertEquals(null, Host.nextStarted());
		ShadowWindowManagerImpl windows = Shadow.extract(b.getSystemService("window"));
		// The popup is taken as the last view added to the window.
		View popup = windows.getViews().get(windows.getViews().size() - 1);
		assertTrue(Host.texts(popup).startsWith("影片简介\n很抱歉，该电影暂无简介。"));
		popup.findViewById(R.id.backBtn).performClick();
		assertFalse(windows.getViews().contains(popup));
	}

	@Test
	public void commentsListTheMoviesCommentsNewestFirst() throws Exception {
		MovieInfoAcivity a = movieInfo("m101");
		a.clickBtnMovieComment(null);
		MovieIntroCommentActivity comments = follow(MovieIntroCommentActivity.class);
		// Waits for both comments; the idle that follows lets the list lay out its rows before
		// their texts are read.
		assertTrue(Host.await(() -> comments.adapter.getCount() == 2, 10000));
		Host.idle();
		ListView list = (ListView) comments.findViewById(R.id.comment_list_content);
		assertTrue(Host.texts(list.getChildAt(0)).startsWith("三代人的故事拍得很克制，结尾哭了。\n"));
		// A row holds the comment text first and the author's name last.
		assertTrue(Host.texts(list.getChildAt(0)).endsWith("河边人\n"));
		assertTrue(Host.texts(list.getChildAt(1)).startsWith("摄影太美，值得去大银幕看。\n"));
	}

	@Test
	public void postersShowTheStillsAndOpenAGalleryThatStepsAndCloses() throws Exception {
		MovieInfoAcivity a = movieInfo("m101");
		a.clickBtnMovieStage(null);
		MovieIntroPosterActivity posters = follow(MovieIntroPosterActivity.class);
		GridView grid = posters.gridView;
		// Both counts are awaited because performItemClick needs a laid-out child to click.
		assertTrue(Host.await(() -> grid.getCount() == 2 && grid.getChildCount() == 2, 10000));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Dialog gallery = ShadowDialog.getLatestDialog();
		assertTrue(gallery.isShowing());
		Host.idle();
		Gallery photos = (Gallery) gallery.findViewById(R.id.photoGallery);
		// The gallery opens on the still that was tapped.
		assertEquals(1, photos.getSelectedItemPosition());
		assertTrue(Host.texts(gallery.getWindow().getDecorView()).contains("长河落日 剧照"));
		gallery.findViewById(R.id.nextBtn).performClick();
		// next on the last still stays on it; pre then moves back to the first.
		assertEquals(1, photos.getSelectedItemPosition());
		gallery.findViewById(R.id.preBtn).performClick();
		assertEquals(0, photos.getSelectedItemPosition());
		gallery.findViewById(R.id.closeBtn).performClick();
		assertFalse(gallery.isShowing());
	}

	@Test
	public void aCityWithoutMoviesAndAMovieWithoutCinemasCommentsOrStillsShowTheirEmptyPages() throws Exception {
		// Shenzhen has no movies in the test data, so the screen shows its empty text and hides
		// the name view.
		AppState.city = "深圳";
		HotMoviesActivity hot = open(HotMoviesActivity.class, new Intent());
		assertTrue(Host.await(() -> Host.texts(hot.getWindow().getDecorView()).contains("暂无热映影片"), 20000));
		assertFalse(hot.movieNameView.isShown());

		// The city goes back to Beijing before the info screen, whose cinema data is Beijing's.
		AppState.city = "北京";
		MovieInfoAcivity a = movieInfo("m107");
		assertTrue(a.emptyText.isShown());
		assertEquals(0, a.listAdapter.getCount());
		// m107 has no cinemas, so the empty text shows and the duration row stays hidden.
		assertFalse(a.findViewById(R.id.movie_duration_text).isShown());
		a.clickBtnMovieComment(null);
		MovieIntroCommentActivity comments = follow(MovieIntroCommentActivity.class);
		// Child 1 is the flipper's empty page, shown once the load finds nothing; the stills
		// screen below uses the same page.
		assertTrue(Host.await(() -> comments.viewFlipper.getDisplayedChild() == 1, 10000));
		a.clickBtnMovieStage(null);
		MovieIntroPosterActivity posters = follow(MovieIntroPosterActivity.class);
		assertTrue(Host.await(() -> posters.viewFlipper.getDisplayedChild() == 1, 10000));
	}

	@Test
	public void anUnknownOrMissingMovieIsReported() throws Exception {
		MovieInfoAcivity a = open(MovieInfoAcivity.class, new Intent().putExtra("mid", "m999"));
		// An id the server does not know ends in a toast, a null movie and a hidden showtime
		// layout.
		assertTrue(Host.await(() -> "影片不存在。".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(null, a.movie);
		assertFalse(a.findViewById(R.id.ticket_time_layout).isShown());
		// Without the movie the comment, stills and intro text buttons open nothing.
		a.clickBtnMovieComment(null);
		a.clickBtnMovieStage(null);
		a.clickBtnMovieIntroText(null);
		assertEquals(null, Host.nextStarted());
		// Opened with no "mid" extra, the screen finishes at once.
		assertTrue(open(MovieInfoAcivity.class, new Intent()).isFinishing());
	}

	@Test
	public void aNotificationForAnotherMovieReloadsTheCinemasShowingIt() throws Exception {
		MovieInfoAcivity a = movieInfo("m101");
		// m101 gives 6 rows: three nearby cinemas, then the same three by area.
		assertEquals(6, a.listAdapter.getCount());
		// onNewIntent is called directly, as a notification tap on a running screen would.
		a.onNewIntent(new Intent().putExtra("mid", "m102").putExtra("notification", true));
		// m102 plays at c1102 (606 m), c1101 (9.9 km) and c1103 (10.7 km, not nearby).
		assertTrue(Host.await(() -> a.listAdapter.getCount() == 5 && a.movie != null && "m102".equals(a.movie.id), 20000));
		List<String> rows = new ArrayList<>();
		for (Object c : a.groupedCinemas)
			rows.add(((Cinema) c).id);
		// Five rows: c1102 and c1101 nearby, c1103 left out at 10.7 km, then all three by area,
		// under 东城区, 朝阳区 and 海淀区.
		assertEquals(Arrays.asList("c1102", "c1101", "c1102", "c1101", "c1103"), rows);
		assertEquals(Arrays.asList("", "东城区", "朝阳区", "海淀区"), Arrays.asList(a.regionNames));
	}
}
