/*
 * Drives the startup activity under Robolectric against the test server and checks which screen
 * follows a located start, what happens without a location, the dialogs for an unreachable or
 * refusing server, and the cache clearing of the online config listener. Each test begins from the
 * state Host.beforeStart leaves, with a device id set and no location. launch destroys any earlier
 * activity, so only one startup screen is alive at a time, and close destroys the last one.
 */
package com.ht.ShakeMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.CityRegistry;
import com.ht.ShakeMovie.service.AppPreferences;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private ActivityController<AppStartupActivity> start;
	/**
	 * Set by the lambda in nextScreenOpens to each polled intent, so after a true result it holds
	 * the started screen's intent.
	 */
	private Intent next;

	@Before
	public void freshStart() {
		Host.beforeStart();
		AppState.initDeviceId(RuntimeEnvironment.getApplication());
		Host.unlocated();
	}

	@After
	public void close() {
		if (start != null)
			start.destroy();
	}

	private void launch() {
		if (start != null)
			start.destroy();
		start = Robolectric.buildActivity(AppStartupActivity.class).setup();
	}

	private boolean nextScreenOpens() throws InterruptedException {
		// Polls for up to 20 seconds and stops at the first non-null intent.
		return Host.await(() -> (next = Host.nextStarted()) != null, 20000);
	}

	private AlertDialog dialogShown() throws InterruptedException {
		Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
		// After a timed-out wait this still returns the latest dialog, which may be null or not
		// showing; the callers' assertions catch that.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void launchLogsOnWithTheLocatedCityStoresTheCitiesAndOpensTheNextScreen() throws Exception {
		Host.locate("上海市", 31.23, 121.47);
		launch();
		assertTrue(nextScreenOpens());
		assertEquals(UserSurveyActivity.class.getName(), next.getComponent().getClassName());
		// The startup screen finishes itself once it has started the next screen.
		assertTrue(start.get().isFinishing());
		// The session city is the located name without its trailing 市: 上海市 gives 上海.
		assertEquals("上海", Host.server.sessionCity(AppState.getAuthKey()));
		assertTrue(CityRegistry.cityIndex.containsKey("北京"));
		assertTrue(AppState.isInitialized);

		// Once the survey has been shown, the start opens the home screen.
		AppPreferences.markSurveyShown();
		launch();
		assertTrue(nextScreenOpens());
		assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withoutAFixTheSplashTimeoutGoesOnWithTheStoredCityOrWithNoneWaitsForTheFix() throws Exception {
		// Nothing stored: the splash stays after the timeout, and a fix arriving later carries the start on.
		launch();
		// Advancing the main looper by 5 seconds runs past the splash timeout; with no stored city
		// and no location the screen is still up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(start.get().isFinishing());
		Host.locate("上海市", 31.23, 121.47);
		assertTrue(nextScreenOpens());
		assertEquals("上海", Host.server.sessionCity(AppState.getAuthKey()));

		Host.unlocated();
		// A stored address and coordinates let the same timeout carry on with 广州 instead of
		// waiting.
		AppPreferences.saveAddress("广州", null, null);
		AppPreferences.saveLocation("23.13", "113.26");
		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(nextScreenOpens());
		assertEquals("广州", Host.server.sessionCity(AppState.getAuthKey()));
	}

	@Test
	public void anUnreachableOrRefusingServerShowsItsDialogWhoseButtonsWork() throws Exception {
		Host.locate("上海市", 31.23, 121.47);
		System.setProperty("api.baseUrl", "http://127.0.0.1:1");
		launch();
		AlertDialog noNetwork = dialogShown();
		Host.tap(noNetwork, AlertDialog.BUTTON_POSITIVE);
		// The positive button of the no-network dialog opens the system settings.
		assertEquals("android.settings.SETTINGS", Host.nextStarted().getAction());

		// The server is back, but refuses a city it doesn't serve.
		Host.startServer();
		// Cleared so the next launch does not reuse the unreachable address already held in
		// AppState.
		AppState.apiUrl = null;
		launch();
		assertTrue(nextScreenOpens());
		Host.locate("拉萨市", 29.65, 91.13);
		// Clearing the held city and the shown-dialog flag lets the relaunch locate again and show
		// a fresh dialog.
		AppState.city = null;
		AppStartupActivity.dialogShown = false;
		launch();
		AlertDialog refused = dialogShown();
		assertTrue(refused != noNetwork);
		Host.tap(refused, AlertDialog.BUTTON_POSITIVE);
		// After the positive tap the refused dialog is showing again within 20 seconds; the
		// negative tap then finishes the startup screen.
		assertTrue(Host.await(refused::isShowing, 20000));
		Host.tap(refused, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(start.get().isFinishing());
	}

	@Test
	public void aChangedDataVersionOfTheOnlineConfigClearsThatCache() throws Exception {
		launch();
		MovieApi.schedules.put("key", "value");
		// The listener is given the held versions 1 and 2; a reply with the same versions leaves
		// the schedule cache alone, while a changed cinema version, 3, empties it.
		new OnlineConfigListener(start.get(), "1", "2")
				.onDataReceived(new JSONObject("{\"cinema_data_version\":\"1\",\"movie_data_version\":\"2\"}"));
		assertEquals("value", MovieApi.schedules.get("key"));
		new OnlineConfigListener(start.get(), "1", "2")
				.onDataReceived(new JSONObject("{\"cinema_data_version\":\"3\",\"movie_data_version\":\"2\"}"));
		assertTrue(MovieApi.schedules.isEmpty());
	}
}
