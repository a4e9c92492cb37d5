/*
 * Checks the nearby-cinema screen and the route-plan screen around a position in Beijing, using
 * the Baidu map classes and Host to set the position, wait and read messages. inBeijing resets the
 * location singleton and every MovieApi cinema cache, so each test loads the cinema list anew.
 * screen holds the activity under test, and close tears it down afterwards. Helpers read the
 * list's cinema ids, the map's tagged bubbles and a view's distance from the map centre, and tap
 * clicks a shown TextView found by its text.
 */
package com.ht.ShakeMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.map.MapNearCinemasActivity;
import com.ht.ShakeMovie.map.MapRoutePlanActivity;
import com.ht.ShakeMovie.model.Cinema;

import will.location.LocationHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * Set by openNearby and openRoute; close drives it through pause, stop and destroy so that no
	 * screen from this test is left running into the next.
	 */
	private ActivityController<? extends Activity> screen;

	@Before
	public void inBeijing() throws Exception {
		// The private static "instance" field is set to null through reflection, so the next use
		// of LocationHelper builds a fresh one instead of reusing a previous test's.
		Field located = LocationHelper.class.getDeclaredField("instance");
		located.setAccessible(true);
		located.set(null, null);
		Host.inBeijing("map-device");
		AppState.clearLastLocation();
		// Every cinema cache is emptied so that the list, bookmarks and prices are fetched from
		// the server again for this test.
		MovieApi.cinemas = null;
		MovieApi.cachedCinemaIds = null;
		MovieApi.bookmarkedCinemas = null;
		MovieApi.officialTickets = null;
		MovieApi.priceTable = null;
		MovieApi.cinemaCache.clear();
		// Clears a bookmark an earlier test may have added; only the first test below adds it
		// back.
		MovieApi.removeBookmarkedCinema(new Result(), "c1103");
	}

	@After
	public void close() {
		if (screen != null)
			screen.pause().stop().destroy();
	}

	// ---- nearby cinemas ----

	private MapNearCinemasActivity openNearby(Intent intent) throws Exception {
		screen = Robolectric.buildActivity(MapNearCinemasActivity.class, intent).setup();
		// Waits up to 20 s until the list has rows or Host reports an error; the result is not
		// checked, so a timeout shows up in the test's own assertions.
		Host.await(() -> list().getCount() > 0 || Host.error() != null, 20000);
		return (MapNearCinemasActivity) screen.get();
	}

	private ListView list() {
		return (ListView) screen.get().findViewById(R.id.cinemaListView);
	}

	private List<String> rows() {
		ListAdapter adapter = list().getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			out.add(((Cinema) adapter.getItem(i)).id);
		return out;
	}

	private MapView map() {
		return (MapView) screen.get().findViewById(R.id.bmapsView);
	}

	/** The name bubbles on the map: "pop" + cinema id -> the name shown. */
	private List<String> bubbles() {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < map().getChildCount(); i++) {
			View child = map().getChildAt(i);
			// Only tagged children are bubbles; untagged ones, such as the position marker, are
			// skipped.
			if (child.getTag() != null)
				out.add(child.getTag() + "=" + ((TextView) child.findViewById(R.id.txtBtnCinema)).getText());
		}
		return out;
	}

	private View child(String tag) {
		for (int i = 0; i < map().getChildCount(); i++)
			if (tag.equals(map().getChildAt(i).getTag()))
				return map().getChildAt(i);
		// Returns the first child with the tag, or null when none matches.
		return null;
	}

	private void tap(String text) {
		tapIn(screen.get().getWindow().getDecorView(), text);
		// Runs the work queued on the main looper, so the tap's effects are visible before the
		// next assertion.
		Host.idle();
	}

	private static boolean tapIn(View view, String text) {
		// Depth-first, and only views actually shown: a hidden tab with the same text is skipped,
		// and the search stops at the first match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
			return view.performClick();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (tapIn(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** Horizontal and vertical pixels from the map's centre to the centre of a view placed on it. */
	private int offCentre(View marker) {
		Host.idle();
		int x = marker.getLeft() + marker.getWidth() / 2 - map().getWidth() / 2;
		int y = marker.getTop() + marker.getHeight() / 2 - map().getHeight() / 2;
		// Sum of absolute offsets: a 20-px marker at left 470 on a 960-px map gives 470+10−480 = 0
		// across, and the same sum down gives 0 in all.
		return Math.abs(x) + Math.abs(y);
	}

	private ImageView marker() {
		// The position marker is taken to be the map's last child.
		return (ImageView) map().getChildAt(map().getChildCount() - 1);
	}

	@Test
	public void nearbyCinemasFromTheMainScreenAreListedByDistanceAndDistrictAndMarkedOnTheMap() throws Exception {
		MovieApi.addBookmarkedCinema(new Result(), "c1103");
		ActivityController<ShakeMovieActivity> main = Robolectric.buildActivity(ShakeMovieActivity.class).setup();
		main.get().clickBtnNearCinema(null);
		// Pausing the main screen mirrors what happens when the nearby screen comes on top of it.
		main.pause();
		openNearby(shadowOf(main.get()).getNextStartedActivity());

		// Within 10 km, nearest first; then the bookmarked cinema; then each district, nearest district first.
		assertEquals(List.of("c1102", "c1104", "c1101", "c1103", "c1102", "c1104", "c1101", "c1103"), rows());
		// The first overlay holds one item per distinct cinema: four, although the list shows
		// eight rows.
		assertEquals(4, ((ItemizedOverlay) map().getOverlays().get(0)).size());
		assertNotNull(((ItemizedOverlay) map().getOverlays().get(0)).getItem(3));
		assertEquals(List.of("popc1102=紫禁影院(王府井店)", "popc1104=西单银河影城", "popc1101=星光国际影城(朝阳大悦城店)",
				"popc1103=海淀文化影城"), bubbles());

		tap("地图");
		assertTrue(map().isShown());
		tap("列表");
		assertTrue(list().isShown());

		tap("区域");
		AlertDialog regions = ShadowAlertDialog.getLatestAlertDialog();
		// Two blank entries for the groups that are not districts, then one per district.
		assertEquals(List.of("", "", "东城区", "西城区", "朝阳区", "海淀区"), Host.items(regions));
		shadowOf(regions).clickOnItem(2);
		Host.idle();
		// Item 2 is the first district: three nearby rows and one bookmark row take positions 0–3,
		// so 东城区 starts at 4.
		assertEquals(4, list().getFirstVisiblePosition());
	}

	@Test
	public void myPositionFollowsTheFixAndTheLocateButtonRecentresOnIt() throws Exception {
		openNearby(null);
		tap("地图");
		ImageView me = marker();
		// The last argument is a one-pixel tolerance for halving odd widths and heights.
		assertEquals(0, offCentre(me), 1);

		// 110 m north: the marker moves, the map stays.
		Host.locate("北京市", 39.916, 116.404);
		Host.await(() -> offCentre(me) > 5, 5000);
		assertTrue(offCentre(me) > 5);
		tap("定位");
		assertEquals(0, offCentre(me), 1);

		// 1.1 km north: the map follows.
		Host.locate("北京市", 39.926, 116.404);
		// Waits until the new fix has reached the fallback location, which is when the map has
		// recentred.
		Host.await(() -> AppState.fallbackLocation.getLatitude() == 39.926, 5000);
		assertEquals(0, offCentre(me), 1);
		assertEquals(39.926, AppState.getLocation().getLatitude(), 1e-9);

		// With no position known, the button leaves the map as it is.
		Host.unlocated();
		AppState.fallbackLocation = null;
		tap("定位");
		// The marker stays centred because the button does nothing without a position.
		assertEquals(0, offCentre(me), 1);
	}

	@Test
	public void aBubbleOrARowOpensThatCinemasInfo() throws Exception {
		MapNearCinemasActivity nearby = openNearby(null);
		tap("地图");
		child("popc1101").performClick();
		Intent info = shadowOf(nearby).getNextStartedActivity();
		assertEquals(CinemaInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("c1101", info.getStringExtra("cinemaId"));

		tap("列表");
		// Position 1 is the second-nearest cinema, c1104.
		list().performItemClick(null, 1, 1);
		assertEquals("c1104", shadowOf(nearby).getNextStartedActivity().getStringExtra("cinemaId"));

		// Back from the cinema info: the list is loaded again.
		screen.pause().stop().restart().start().resume();
		Host.await(() -> false, 1500);
		// Seven rows this time: inBeijing removed the bookmark, so there is no bookmark group
		// between the nearby group and the districts.
		assertEquals(List.of("c1102", "c1104", "c1101", "c1102", "c1104", "c1101", "c1103"), rows());
	}

	@Test
	public void aCityTheServerDoesNotServeShowsItsMessage() throws Exception {
		AppState.city = "拉萨";
		openNearby(null);
		assertEquals("电影摇摇暂不支持拉萨", Host.message(Host.error()));
		assertEquals(0, list().getCount());
		// An unsupported city leaves both the list and the map overlay empty.
		assertEquals(0, ((ItemizedOverlay) map().getOverlays().get(0)).size());
	}

	@Test
	public void distancesInMetresFromWhereTheUserIsDecideTheNearbyGroup() throws Exception {
		AppState.setFallbackLocation(39.98, 116.31);
		Host.locate("北京市", 39.98, 116.31);
		openNearby(null);
		// Only 海淀 (671 m) and 西单 (9.4 km) are within 10 km now; 王府井 (11.3 km) is not.
		assertEquals(List.of("c1103", "c1104", "c1103", "c1104", "c1102", "c1101"), rows());
		// Distance is in metres, within one metre of tolerance.
		assertEquals(671, ((Cinema) list().getAdapter().getItem(0)).distance, 1);
		assertEquals(9425, ((Cinema) list().getAdapter().getItem(1)).distance, 1);
	}

	// ---- route plan ----

	private MapRoutePlanActivity route() {
		return (MapRoutePlanActivity) screen.get();
	}

	private Overlay shownRoute() {
		List<Overlay> overlays = map().getOverlays();
		// The route overlay is taken to be the first one, or null while there is none.
		return overlays.isEmpty() ? null : overlays.get(0);
	}

	private Overlay awaitRoute(Class<?> type, Overlay not) throws InterruptedException {
		// Passing the previous overlay as not waits for a new one: walking and driving both give a
		// RouteOverlay, so without it the wait would end at once with the walking route.
		Host.await(() -> type.isInstance(shownRoute()) && shownRoute() != not, 5000);
		return shownRoute();
	}

	private MapRoutePlanActivity openRoute(Intent intent) {
		screen = Robolectric.buildActivity(MapRoutePlanActivity.class, intent).setup();
		return route();
	}

	@Test
	public void routePlanByTransitWalkingAndDrivingCachedPerModeAndSearchedAgainAfterMoving() throws Exception {
		// Loads the cinema list first, so the info screen can find c1101.
		MovieApi.loadCinemaList(new Result());
		Intent asked = new Intent(RuntimeEnvironment.getApplication(), CinemaInfoActivity.class).putExtra("cinemaId", "c1101");
		CinemaInfoActivity info = Robolectric.buildActivity(CinemaInfoActivity.class, asked).setup().get();
		info.clickBtnAddrBus(null);
		Intent plan = shadowOf(info).getNextStartedActivity();
		// The bus-address button asks for route type 2, which the plan screen opens as transit.
		assertEquals(2, plan.getIntExtra("route", -1));
		openRoute(plan);

		Overlay transit = awaitRoute(TransitOverlay.class, null);
		assertTrue(transit instanceof TransitOverlay);
		assertEquals("星光国际影城(朝阳大悦城店)", ((Button) child("popview").findViewById(R.id.txtBtnCinema)).getText());
		tap("步行");
		Overlay walk = awaitRoute(RouteOverlay.class, null);
		assertTrue(walk instanceof RouteOverlay);
		tap("驾车");
		Overlay drive = awaitRoute(RouteOverlay.class, walk);
		assertNotSame(walk, drive);
		tap("公交");
		// Returning to transit shows the very same overlay, so each mode keeps its own result and
		// is not searched again.
		assertSame(transit, shownRoute());

		// 110 m: the route stays; 1.1 km: a new transit search from the new start.
		Host.locate("北京市", 39.916, 116.404);
		// Gives a possible new search 2.5 s to happen before checking that the 110 m move did not
		// start one.
		Host.await(() -> false, 2500);
		assertSame(transit, shownRoute());
		Host.locate("北京市", 39.926, 116.404);
		Overlay moved = awaitRoute(TransitOverlay.class, transit);
		assertNotSame(transit, moved);
	}

	@Test
	public void withoutFollowingLocationOnlyTheDestinationIsShown() throws Exception {
		AppState.followingLocation = false;
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		Navigator.openRoutePlan(main, "39.9245", "116.5188", 0, "星光国际影城(朝阳大悦城店)");
		openRoute(shadowOf(main).getNextStartedActivity());
		Host.await(() -> false, 500);
		// Without following the location, the header and the locate button are hidden and no route
		// is drawn.
		assertEquals(View.GONE, route().findViewById(R.id.headerLayout).getVisibility());
		assertEquals(View.GONE, route().findViewById(R.id.locationButton).getVisibility());
		assertTrue(map().getOverlays().isEmpty());
		// Passes when the bubble is centred across with one horizontal edge on the map centre:
		// height 60 with its top at centre−60 gives 30 − 30 = 0.
		assertEquals(0, offCentre(child("popview")) - child("popview").getHeight() / 2, 1);
	}

	@Test
	public void aRouteWithoutAStartPointReportsNoResult() throws Exception {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		AppState.setFallbackLocation(0, 0);
		// With the fallback at (0, 0) and the latitude property cleared, the route has no start
		// point.
		System.clearProperty("location.latitude");
		Navigator.openRoutePlan(main, "39.9245", "116.5188", 0, "星光国际影城(朝阳大悦城店)");
		openRoute(shadowOf(main).getNextStartedActivity());
		Host.await(() -> ShadowToast.getLatestToast() != null, 2000);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		// The no-result toast appears and no overlay is added.
		assertTrue(map().getOverlays().isEmpty());
	}
}
