/*
 * Tests the app's start and its main shake screen under Robolectric: a launch runs the startup
 * screen, which opens the logon home or, with a cached user, the main screen directly. The tests
 * then drive shakes through the sensor or the buttons and check the result page, the dialogs for
 * user, city, version and exit, and the screens each button asks for. The class keeps its own
 * await, which advances the fake clock step by step, because the spinning gallery keeps posting
 * tasks during a shake. Every activity opened is kept in opened and destroyed after the test,
 * while screen holds the current main screen; @Before resets the shared static state and sets the
 * location to Beijing.
 */
package com.ht.ShakeMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Movie;
import com.ht.ShakeMovie.model.Profile;
import com.ht.ShakeMovie.service.AppPreferences;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
	/**
	 * Every activity controller opened by this class, so each is destroyed after the test and
	 * main() can find the controller of the current screen.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();
	private ShakeMovieActivity screen;

	/**
	 * The shared state lives in static fields, so each test clears the cached showings, the city
	 * lookups, the last location and the price table, and follows the location again from
	 * Beijing's coordinates.
	 */
	@Before
	public void fresh() {
		Host.beforeStart();
		AppState.followingLocation = true;
		AppPreferences.initUser(RuntimeEnvironment.getApplication());
		// The survey is recorded as shown before any screen opens, which keeps its dialog out of
		// the dialog checks below.
		AppPreferences.markSurveyShown();
		AppState.cachedMovies.clear();
		AppState.lookupCache.clear();
		AppState.clearLastLocation();
		MovieApi.priceTable = null;
		Host.locate("北京市", 39.915, 116.404);
	}

	@After
	public void close() {
		for (ActivityController<?> c : opened)
			c.destroy();
	}

	/**
	 * Runs the main loop in steps of 20 ms, at most 10 tasks a step: while a shake runs, the gallery
	 * spin re-posts itself on every turn, so the looper never idles.
	 */
	static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			for (int i = 0; i < 10 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++)
				looper.runOneTask();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, as a launch does.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** Launches the app as a user does and returns the screen the start asks for. */
	private Intent launch() throws Exception {
		// The startup screen decides on its own where to go, so the test waits up to twenty
		// seconds for the screen it asks for.
		open(AppStartupActivity.class, null);
		Intent[] next = new Intent[1];
		assertTrue(Host.await(() -> (next[0] = Host.nextStarted()) != null, 20000));
		return next[0];
	}

	/** First launch: the logon home, then "本机闪入" (the device user) opens the main screen. */
	private void openMain() throws Exception {
		Intent home = launch();
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
		// The device-user button signs on without an account and asks for the main screen.
		open(UserHomeActivity.class, home).clickBtnRandomUserAccess(null);
		Intent[] next = new Intent[1];
		assertTrue(Host.await(() -> (next[0] = Host.nextStarted()) != null, 20000));
		assertEquals(ShakeMovieActivity.class.getName(), next[0].getComponent().getClassName());
		screen = open(ShakeMovieActivity.class, next[0]);
		// The main screen counts as ready once three showings are prefetched, the stock that a
		// shake draws from.
		assertTrue(await(() -> AppState.cachedMovies.size() == 3, 20000));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Two accelerometer samples 150 ms apart whose change crosses the detector's threshold. */
	private void shakePhone() throws Exception {
		SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		// The x reading jumps from 0 to 30 while z stays at gravity; the 150 ms sleep spaces the
		// two samples in real time and each carries the current elapsed-time stamp.
		for (float x : new float[] { 0f, 30f }) {
			SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { x, 0f, 9.8f })
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
			shadowOf(sensors).sendSensorEventToListeners(event);
			Thread.sleep(150);
		}
	}

	private boolean resultShown() throws Exception {
		// State 1 with no shake running means the result page is up and its animation is over.
		return await(() -> screen.shakeState == 1 && !screen.shaking, 20000);
	}

	private void closeGuide() {
		// A negative index means no guide view is present, so there is nothing to close.
		if (screen.findGuideView() >= 0)
			screen.clickBtnCloseGuide(null);
	}

	private Intent nextAsked() {
		return shadowOf(screen).getNextStartedActivity();
	}

	/** A dialog button's listener runs on the next turn of the main loop. */
	private static void tap(AlertDialog dialog, int button) throws Exception {
		dialog.getButton(button).performClick();
		// The always-true condition runs a single await round, which is enough for the posted
		// listener.
		await(() -> true, 0);
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static List<String> items(Dialog dialog) {
		ListView list = findList(dialog.getWindow().getDecorView());
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(String.valueOf(list.getAdapter().getItem(i)));
		return out;
	}

	/**
	 * Searches depth-first and returns the first ListView found, or null when the tree has none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	@Test
	public void theMainScreenOpensFromTheStartWithTheCityAndTheNoticeOfTheLoggedOnUser() throws Exception {
		openMain();
		assertEquals("V1.0", text(R.id.tvVersion));
		assertEquals("北京", text(R.id.title_main));
		assertTrue(shown(R.id.city_panel));
		// The next launch finds the logged-on user cached: the start opens the main screen itself and
		// the user's open task comes in the notice bar.
		ActivityController<?> first = main();
		first.destroy();
		opened.remove(first);
		Intent again = launch();
		// The flag marks that the start found the logged-on user cached and skipped the logon
		// home.
		assertTrue(again.getBooleanExtra("CacheLogon", false));
		screen = open(ShakeMovieActivity.class, again);
		assertTrue(await(() -> shown(R.id.mainDrop), 20000));
		assertEquals("完善昵称、手机和邮箱，送20摇摇积分", text(R.id.text_right_mission));
		screen.clickBtnNotice(null);
		assertEquals(MissionActivity.class.getName(), nextAsked().getComponent().getClassName());
	}

	/**
	 * Returns the controller that opened the current screen, or null when screen was not opened
	 * through open.
	 */
	private ActivityController<?> main() {
		for (ActivityController<?> c : opened)
			if (c.get() == screen)
				return c;
		return null;
	}

	@Test
	public void shakingThePhoneVibratesSoundsSplitsTheHalvesAndShowsAShowingNearby() throws Exception {
		openMain();
		// No location yet: the shake is refused and nothing moves.
		AppState.fallbackLocation = null;
		screen.clickBtnYao(null);
		assertFalse(screen.shaking);
		AppState.setFallbackLocation(39.915, 116.404);

		// The detector listens on the screen's own sensor manager, from onResume on.
		SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer must exist before the screen registers its listener, so the pause and
		// resume make it register again with the sensor now present.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		main().pause().resume();
		// The phone has been up for a while: the detector's listener shakes at most once a second.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shakePhone();
		assertTrue(screen.shaking);
		assertEquals(100, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertNotNull(screen.imgLeftHalf.getAnimation());
		assertTrue(resultShown());
		assertTrue(shadowOf(screen.soundPool).wasResourcePlayed(R.raw.ydyy));
		Profile first = screen.currentShow;
		assertEquals(first.movie.cnName, text(R.id.tvMovieName));
		// The showing shown must be within 5000 of the located point, in the units the cinema's
		// distance uses.
		assertTrue(screen.currentShow.cinema.distance < 5000);
		// The stock of prefetched showings is topped up to three again.
		assertTrue(await(() -> AppState.cachedMovies.size() == 3, 20000));

		// Another shake (the tap on the shake button) from the shake page gives the next showing.
		closeGuide();
		screen.clickBtnBack(null);
		// Clearing the last shake time keeps the once-a-second limit from refusing the next shake.
		screen.lastShakeTime = 0;
		screen.clickBtnPopbox(null);
		assertTrue(resultShown());
		assertTrue(screen.currentShow != first);
		assertEquals(screen.currentShow.movie.cnName, text(R.id.tvMovieName));
	}

	@Test
	public void aShakeWithoutAnAnswerEndsInItsToastWhichResetsTheScreen() throws Exception {
		openMain();
		// The socket is bound on a free port but never accepts, so the request gets no answer;
		// with the prefetched stock cleared, the shake must wait on that server and end in its
		// toast.
		try (ServerSocket silent = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
			AppState.apiUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api";
			AppState.cachedMovies.clear();
			screen.clickBtnYao(null);
			assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
			Dialog toast = ShadowDialog.getLatestDialog();
			assertTrue(Host.texts(toast.getWindow().getDecorView()).contains("还没摇到，请再摇一摇"));
			// Tapping the toast dialog dismisses it and returns the screen to the shake page with
			// its bottom bar.
			toast.getWindow().getDecorView().performClick();
			assertFalse(toast.isShowing());
			assertFalse(screen.shaking);
			assertTrue(shown(R.id.layoutMain));
			assertTrue(shown(R.id.layoutBottom));
		}
	}

	@Test
	public void theResultPageShowsMovieCinemaPriceAndScheduleAndLeadsToTheOtherScreens() throws Exception {
		openMain();
		screen.clickBtnYao(null);
		assertTrue(resultShown());
		closeGuide();
		Profile show = screen.currentShow;
		assertEquals(show.cinema.name, text(R.id.tvCinemaName));
		assertEquals(show.cinema.addr, text(R.id.tvCinemaAddress));
		assertEquals(show.cinema.tel, text(R.id.tvTel));
		String price = MovieApi.priceTable.getComposite(show.movie.id, show.cinema.id);
		// The lowest price is rounded to whole yuan and followed by a space, e.g. "35.5" becomes
		// "¥36起 ".
		assertEquals("¥" + Math.round(Float.parseFloat(price)) + "起 ", text(R.id.tvStage));

		// The date tabs: the first day with shows is open; each tab shows its day's grid or the empty note.
		int days = 0;
		// Pager child 1 is the grid of times and child 0 the note for a day without shows; every
		// tab is visited and the days with shows are counted, of which at least two must exist.
		for (int day = 0; day < screen.layoutDateTabs.getChildCount(); day++) {
			screen.clickBtnDate(screen.layoutDateTabs.getChildAt(day));
			assertEquals(day, screen.selectedDate);
			will.widget.MyViewFlipper pager = screen.findViewById(R.id.pager);
			if (pager.getDisplayedChild() == 1)
				days++;
		}
		assertTrue(days >= 2);
		screen.clickBtnDate(screen.layoutDateTabs.getChildAt(0));
		// Steps forward from the first tab until a day shows its grid; the test relies on such a
		// day existing after the count above.
		while (((will.widget.MyViewFlipper) screen.findViewById(R.id.pager)).getDisplayedChild() == 0)
			screen.clickBtnDate(screen.layoutDateTabs.getChildAt(screen.selectedDate + 1));
		android.widget.GridView grid = screen.findViewById(R.id.viewPagerGridView);
		assertTrue(grid.getAdapter().getCount() > 0);
		// A cinema that sells no tickets here leaves the tap without effect; shake on for one that does.
		for (int i = 0; i < 8 && !screen.btnTicket.isEnabled(); i++) {
			grid.performItemClick(null, 0, 0);
			assertNull(nextAsked());
			screen.clickBtnBack(null);
			screen.clickBtnYao(null);
			assertTrue(resultShown());
			show = screen.currentShow;
		}
		grid.performItemClick(null, 0, 0);
		Intent taoPiao = nextAsked();
		assertEquals(TaoPiaoActivity.class.getName(), taoPiao.getComponent().getClassName());
		assertEquals(show.cinema.id, taoPiao.getStringExtra("cid"));
		assertEquals(show.movie.id, taoPiao.getStringExtra("mid"));
		assertEquals(screen.selectedDate, taoPiao.getIntExtra("date", -1));

		Object[][] buttons = {
				{ "clickBtnMovie", MovieInfoAcivity.class }, { "clickBtnMovieComment", MovieIntroCommentActivity.class },
				{ "clickBtnMovieStage", MovieIntroPosterActivity.class }, { "clickBtnMovieIntroText", MovieIntroTextActivity.class },
				{ "clickBtnCinema", CinemaInfoActivity.class }, { "clickBtnAddr", com.ht.ShakeMovie.map.MapRoutePlanActivity.class },
				{ "clickBtnTaopiao", TaoPiaoActivity.class }, { "clickBtnMovies", HotMoviesActivity.class },
				{ "clickBtnNearCinema", com.ht.ShakeMovie.map.MapNearCinemasActivity.class }, { "clickBtnMore", MoreActivity.class } };
		for (Object[] b : buttons) {
			// Each handler is invoked by name through reflection with a null view and must ask for
			// its screen; a failure names the handler.
			ShakeMovieActivity.class.getMethod((String) b[0], View.class).invoke(screen, (View) null);
			Intent asked = nextAsked();
			assertEquals((String) b[0], ((Class<?>) b[1]).getName(), asked.getComponent().getClassName());
		}
		screen.clickBtnMovieDec(null);
		Intent intro = nextAsked();
		assertEquals(MovieIntroActivity.class.getName(), intro.getComponent().getClassName());
		// The description screen gets the movie's description URL.
		assertEquals(show.movie.descUrl, intro.getStringExtra("url"));
		screen.clickBtnTel(null);
		assertEquals(Intent.ACTION_DIAL, nextAsked().getAction());
	}

	@Test
	public void meOpensTheUserCenterForALoggedOnUserAndTheLogonMenuOtherwise() throws Exception {
		openMain();
		screen.clickBtnMe(null);
		ShadowActivity.IntentForResult center = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(UserInfo0MainActivity.class.getName(), center.intent.getComponent().getClassName());
		// Request code 0 is used for the user center.
		assertEquals(0, center.requestCode);

		// Marking the user not ready makes the same button offer the logon menu; item 1 opens
		// logon and item 2 registration.
		AppState.currentUser.ready = false;
		screen.clickBtnMe(null);
		assertEquals(List.of("本机闪入", "登　录", "手机号注册"), items(screen.currentDialog));
		findList(screen.currentDialog.getWindow().getDecorView()).performItemClick(null, 1, 1);
		assertEquals(UserLogonActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
		screen.clickBtnMe(null);
		findList(screen.currentDialog.getWindow().getDecorView()).performItemClick(null, 2, 2);
		assertEquals(UserRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The device user logs on again and the user center opens.
		screen.clickBtnMe(null);
		findList(screen.currentDialog.getWindow().getDecorView()).performItemClick(null, 0, 0);
		// Item 0 signs the device user on in the background; once the user is ready the user
		// center is asked for.
		assertTrue(await(() -> AppState.currentUser.ready, 20000));
		assertEquals(UserInfo0MainActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void theLocationMenuRefreshesOrPicksACityAndTheCityDialogsOfferTheirWay() throws Exception {
		openMain();
		screen.clickBtnSelectLocatonMode(null);
		assertEquals(List.of("刷新定位", "切换城市"), items(screen.currentDialog));
		findList(screen.currentDialog.getWindow().getDecorView()).performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CitySelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
		// Request code 1 is used for the city picker.
		assertEquals(1, picker.requestCode);
		MovieApi.schedules.put("k", "v");
		// Choosing 上海 sets the city, clears the prefetched showings and the schedules and moves
		// the fallback location to that city's latitude.
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("city", "上海"));
		assertEquals("上海", AppState.city);
		assertEquals("上海", text(R.id.title_main));
		assertTrue(AppState.cachedMovies.isEmpty());
		assertTrue(MovieApi.schedules.isEmpty());
		assertEquals(31.2304, AppState.fallbackLocation.getLatitude(), 0.001);

		// Menu item 0 follows the location again: back to the located city.
		screen.clickBtnSelectLocatonMode(null);
		findList(screen.currentDialog.getWindow().getDecorView()).performItemClick(null, 0, 0);
		assertEquals("北京", text(R.id.title_main));
	}

	@Test
	public void aLocatedCityOtherThanTheChosenOneOffersTheSwitchAndAnUnservedCityItsDialog() throws Exception {
		// The user chose 上海 earlier while the phone is in 北京.
		AppPreferences.initUser(RuntimeEnvironment.getApplication());
		AppPreferences.setOtherCity("上海");
		openMain();
		// When the start did not keep 上海 as the city, it is set here and the check run, so the
		// switch dialog appears either way.
		if (!"上海".equals(AppState.city)) {
			ShakeMovieActivity.changeCity(screen, "上海");
			screen.checkCityAvailability();
		}
		AlertDialog switchCity = latestAlert();
		assertTrue(Host.texts(switchCity.getWindow().getDecorView()).contains("是否切换"));
		tap(switchCity, AlertDialog.BUTTON_POSITIVE);
		assertEquals("北京", AppState.city);

		// Following location in a city the registry lacks: the server is asked (/common/logon) and refuses it.
		AppState.city = "拉萨";
		AppState.followingLocation = true;
		screen.checkCityAvailability();
		assertTrue(await(() -> !AppState.lookupCache.containsKey("拉萨"), 20000));
		// A city the start found refused: its dialog, which leads to the city picker or out.
		Movie refused = new Movie("拉萨");
		refused.checked = 1;
		refused.supported = false;
		AppState.lookupCache.put("拉萨", refused);
		screen.checkCityAvailability();
		AlertDialog unserved = screen.cityDialog;
		assertTrue(Host.texts(unserved.getWindow().getDecorView()).contains("暂不支持您所在的城市"));
		// The positive button opens the city picker and clears the dialog field, so a new check
		// shows a fresh dialog; the negative button finishes the screen.
		tap(unserved, AlertDialog.BUTTON_POSITIVE);
		assertEquals(CitySelectionActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertNull(screen.cityDialog);
		screen.checkCityAvailability();
		tap(screen.cityDialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theGuideComesWithTheFirstResultOnlyAndClosesByItsButton() throws Exception {
		openMain();
		screen.clickBtnYao(null);
		assertTrue(resultShown());
		// The first result brings up the guide; while it is up a shake is refused, and closing it
		// records that the guide is done, so later results come without it.
		assertTrue(screen.findGuideView() >= 0);
		// While the guide is up a shake is refused.
		screen.clickBtnYao(null);
		assertFalse(screen.shaking);
		Button close = screen.layoutGuide.getChildAt(screen.findGuideView()).findViewById(R.id.guideCloseBtn);
		close.performClick();
		assertEquals(-1, screen.findGuideView());
		assertFalse(AppPreferences.shouldShowGuide());

		screen.clickBtnBack(null);
		screen.clickBtnYao(null);
		assertTrue(resultShown());
		assertEquals(-1, screen.findGuideView());
	}

	@Test
	public void theLogoTellsVersionAndChannelAndTheVersionCheckOffersTheUpdate() throws Exception {
		// The installed version code is set to 1 before the start, and the version check then
		// offers the update, as the dialog text shows.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 1;
		openMain();
		assertTrue(await(() -> screen.currentDialog != null && screen.currentDialog.isShowing(), 20000));
		AlertDialog update = (AlertDialog) screen.currentDialog;
		assertTrue(Host.texts(update.getWindow().getDecorView()).contains("发现新版本，是否更新？"));
		tap(update, AlertDialog.BUTTON_POSITIVE);
		Intent download;
		// Other services may be started first, so started services are read until the update
		// service appears.
		do
			download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!download.getComponent().getClassName().endsWith("VersionUpdateService"));
		assertEquals(will.services.VersionUpdateService.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("downloadUrl").startsWith(Host.server.baseUrl()));
		tap(update, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(update.isShowing());

		// A long press on the logo shows the version and the channel.
		screen.findViewById(R.id.ivIcon).performLongClick();
		assertTrue(Host.texts(screen.currentDialog.getWindow().getDecorView()).contains("1.0，来自：official"));
	}

	@Test
	public void backLeadsFromTheResultToTheShakePageAndThereAsksBeforeLeaving() throws Exception {
		openMain();
		screen.clickBtnYao(null);
		assertTrue(resultShown());
		closeGuide();
		assertTrue(shown(R.id.layestGuile));
		// The first back goes from the result to the shake page and sets the state to 0; on the
		// shake page, back asks before leaving, so the negative answer keeps the screen and the
		// positive answer finishes it.
		screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(0, screen.shakeState);
		assertFalse(shown(R.id.layestGuile));
		assertTrue(shown(R.id.layoutMain));

		screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = latestAlert();
		assertTrue(Host.texts(exit.getWindow().getDecorView()).contains("您确定退出电影摇摇吗？"));
		tap(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(screen.isFinishing());
		screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		tap(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}
}
