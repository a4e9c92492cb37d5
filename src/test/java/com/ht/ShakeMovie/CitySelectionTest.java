/*
 * Exercises the city picker under Robolectric against a local server. Each test seeds the city
 * table from the server's city list and opens the picker through Navigator from a bare activity.
 * It then checks the rows, section headers, index bar, location updates and the result handed
 * back. The fields picker, screen and list are set only by open and are released by close, so a
 * test touches them after open and calls close before opening again. Host supplies the server, the
 * location properties and the pumping of the main loop.
 */
package com.ht.ShakeMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.CityRegistry;
import com.ht.ShakeMovie.database.MovieDatabase;
import com.ht.ShakeMovie.model.Movie;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import will.widget.pinnedHeader.PinnedHeaderListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CitySelectionTest {
	/**
	 * Null until open runs; close uses it to take the picker down through pause, stop and destroy.
	 */
	private ActivityController<CitySelectionActivity> picker;
	private CitySelectionActivity screen;
	private ListView list;

	@Before
	public void citiesFromTheServer() {
		Host.startServer();
		// With no fix, the picker's top row starts as "定位中...", which the tests rely on.
		Host.unlocated();
		AppState.apiUrl = null;
		AppState.init(RuntimeEnvironment.getApplication());
		AppPreferences.initUser(RuntimeEnvironment.getApplication());
		AppState.clearLastLocation();
		AppState.city = "上海";
		MovieDatabase.init(RuntimeEnvironment.getApplication());
		MovieDatabase.clearCities();
		MovieDatabase.insertCities(MovieApi.fetchCities(new Result()));
		CityRegistry.loadCities();
	}

	@After
	public void close() {
		// Only the last picker opened is closed here, so a test that reopens calls close itself
		// first.
		if (picker != null)
			picker.pause().stop().destroy();
	}

	/** The main screen asks for the picker as Navigator does; the picker opens from that intent. */
	private void open(String city) {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		Navigator.openCitySelection(main, city);
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		// The picker must be asked for with request code 1, which is the code the result is read
		// back under.
		assertEquals(1, asked.requestCode);
		picker = Robolectric.buildActivity(CitySelectionActivity.class, asked.intent).setup();
		screen = picker.get();
		list = (ListView) screen.findViewById(R.id.listview);
		// Runs the work the picker posted while it was being set up, so the rows are in place
		// before any assertion.
		Host.idle();
	}

	private String row(int position) {
		return (String) list.getAdapter().getItem(position);
	}

	private void tapRow(String city) {
		// indexOf takes the first match, so a hot city resolves to its hot-section row: in the
		// list checked below, "杭州" is at 8 but "深圳" is at 4, not 11.
		int position = screen.cityNames.indexOf(city);
		// No row view is passed, and the position doubles as the row id.
		list.performItemClick(null, position, position);
	}

	private void touch(int action, float x, float y, long downTime, long time) {
		// Each event is built with meta state 0 and recycled once the list has taken it.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private void touchIndex(float x, float y) {
		long down = SystemClock.uptimeMillis();
		// A down and an up at the same point 10 ms apart make a tap rather than a drag.
		touch(MotionEvent.ACTION_DOWN, x, y, down, down);
		touch(MotionEvent.ACTION_UP, x, y, down, down + 10);
		Host.idle();
	}

	@Test
	public void opensWithTheDbCitiesInSectionsUnderPinnedHeadersAndTheLocatedCityOnTop() throws Exception {
		// From the main screen's menu, its city checked; no fix yet, so the top row waits for it.
		open("上海");
		assertEquals("定位中...", row(0));
		// Two named groups come first, then one letter per initial present: B 北京, C 成都, G 广州, H
		// 杭州, N 南京, S 上海 and 深圳.
		assertEquals("[当前城市, 热门城市, B, C, G, H, N, S]", Arrays.toString(screen.cityAdapter.getSections()));
		// That is 12 rows: the located-city row, the four hot cities, then seven cities in letter
		// order, so the hot cities appear twice.
		assertEquals("[定位中..., 北京, 广州, 上海, 深圳, 北京, 成都, 广州, 杭州, 南京, 上海, 深圳]", screen.cityNames.toString());
		assertEquals("上海", screen.cityAdapter.getSelectedItem());
		assertTrue(list.isFastScrollEnabled());

		// From the main screen's "unsupported city" dialog, with no city yet: the fix tops the list.
		close();
		// A null city is what the picker gets when the main screen has no city yet.
		AppState.city = null;
		Host.locate("广州市", 23.13, 113.26);
		open(null);
		// The row changes only after the main loop has run, so await pumps it for up to 5 s.
		assertTrue(Host.await(() -> "广州".equals(row(0)), 5000));
		assertEquals("广州", screen.cityAdapter.getSelectedItem());
		Host.show("City picker", screen.getWindow().getDecorView(), "city-selection");
		String shown = Host.texts(list);
		// The collected texts include the section headers, so the header names appear between the
		// cities.
		assertTrue(shown, shown.startsWith("当前城市\n广州\n热门城市\n北京\n广州\n上海\n深圳\nB\n北京\n"));

		// Without its pinned header the list still draws.
		((PinnedHeaderListView) list).setPinnedHeader(null);
		// Draws into a bitmap the size of the list; the test passes as long as drawing completes.
		list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aCityStoredWithoutAPlaceIsLoadedWithTheOthers() {
		// A city record with an id and a pinyin but no place, stored beside the server's cities.
		Movie lhasa = new Movie("拉萨");
		lhasa.cityId = "891";
		lhasa.pinyin = "lasa";
		MovieDatabase.insertCities(new ArrayList(List.of(lhasa)));
		CityRegistry.loadCities();
		open("上海");
		assertTrue(screen.cityNames.contains("拉萨"));
	}

	@Test
	public void touchingALetterOfTheIndexJumpsToThatSection() throws Exception {
		open(null);
		float x = list.getWidth() - 20 * screen.getResources().getDisplayMetrics().density;
		Object[] sections = screen.cityAdapter.getSections();
		float barTop = 20 * screen.getResources().getDisplayMetrics().density;
		// The bar spans from barTop to the height minus barTop, split evenly among the 8 sections.
		// So step*6.5 is the middle of slot 6 ("N"), and step*1.5 is the middle of slot 1
		// ("热门城市").
		float step = (list.getHeight() - 2 * barTop) / sections.length;
		long t = SystemClock.uptimeMillis();

		// A fling shows the bar; a touch on "N" brings Nanjing's section into view (the list ends
		// there), one on "热门城市" brings that section to the top.
		touch(MotionEvent.ACTION_DOWN, 100, 300, t + 100, t + 100);
		touch(MotionEvent.ACTION_MOVE, 100, 250, t + 100, t + 110);
		touch(MotionEvent.ACTION_MOVE, 100, 200, t + 100, t + 120);
		touch(MotionEvent.ACTION_UP, 100, 150, t + 100, t + 130);
		// The condition never holds, so this only pumps the main loop for 300 ms.
		Host.await(() -> false, 300);
		touchIndex(x, barTop + step * 6.5f);
		int nanjing = screen.cityNames.indexOf("南京");
		// The first visible position is above 1, so the list has moved away from the top.
		assertTrue(list.getFirstVisiblePosition() > 1);
		assertTrue(list.getFirstVisiblePosition() <= nanjing && nanjing <= list.getLastVisiblePosition());
		touchIndex(x, barTop + step * 1.5f);
		assertEquals(1, list.getFirstVisiblePosition());
		assertEquals("北京", row(1));
		Host.show("City picker, index at 热门城市", screen.getWindow().getDecorView(), "city-selection-index");
	}

	@Test
	public void pickingACityReturnsItToTheMainScreen() throws Exception {
		open("上海");
		// The top row is not picked while the location is unknown.
		list.performItemClick(null, 0, 0);
		assertFalse(screen.isFinishing());

		tapRow("杭州");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("杭州", shadowOf(screen).getResultIntent().getStringExtra("city"));
		// ShakeMovieActivity.onActivityResult (request 1, extra "city") takes its location from here.
		assertTrue(CityRegistry.cityIndex.containsKey("杭州"));

		close();
		// Reopening with the last pick as the current city; "深圳" is then tapped in the hot
		// section, at position 4.
		open("杭州");
		tapRow("深圳");
		assertEquals("深圳", shadowOf(screen).getResultIntent().getStringExtra("city"));
	}

	@Test
	public void aFixUpdatesTheLocatedCityRowWhichCanThenBePicked() throws Exception {
		open("上海");
		assertEquals("定位中...", row(0));

		// The phone gets a fix while the screen is away and back.
		Host.locate("北京市", 39.90, 116.40);
		// The fix is set while the picker is open; the pause and resume make it look for a
		// location again.
		picker.pause().resume();
		assertTrue(Host.await(() -> "北京".equals(row(0)), 5000));
		assertTrue(screen.locationReady);
		assertEquals("北京", AppState.getCityName());
		// Scrolls back to the top so the located-city header and row are on screen for texts.
		list.setSelection(0);
		Host.idle();
		assertTrue(Host.texts(list).startsWith("当前城市\n北京\n"));

		// A later fix elsewhere leaves the row as it is.
		Host.locate("深圳市", 22.54, 114.06);
		// The row already holds 北京, so this second fix must leave it unchanged.
		picker.pause().resume();
		Host.idle();
		assertEquals("北京", row(0));

		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("北京", shadowOf(screen).getResultIntent().getStringExtra("city"));
	}

	@Test
	public void backWithoutAChoiceIsCancelledAndTheCityStays() throws Exception {
		open("上海");
		// Back is sent as a down followed by an up, as a key press arrives.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertNull(shadowOf(screen).getResultIntent());
		// Cancelling leaves AppState.city as setup set it.
		assertEquals("上海", AppState.city);
	}
}
