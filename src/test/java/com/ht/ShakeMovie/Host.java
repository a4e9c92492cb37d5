/*
 * Helpers shared by the Robolectric tests. They start one MovieServer per JVM and point
 * "api.baseUrl" at it, and set or clear the location.* properties that the location code picks up
 * as the device's fix. They also reset AppState for start and device scenarios, pump the main
 * loop, and open and close screens. Other helpers find and tap views by their text, read dialogs
 * and toasts, fetch server data, and dump a view's texts and a PNG of it. Screens opened through
 * open(Class, Intent) or openNamed are recorded in opened until closeAll drains it, while launch
 * and open(Intent) leave nothing to close.
 */
package com.ht.ShakeMovie;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.database.MovieDatabase;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.server.MovieServer;
import com.ht.ShakeMovie.service.AppPreferences;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The host's part under Robolectric: the replacement server, a location fix, the main loop, what a screen shows. */
final class Host {
	/**
	 * Shared by all tests in the JVM: started on first use and reused after that.
	 */
	static MovieServer server;
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	static void startServer() {
		if (server == null)
			server = MovieServer.start();
		// Set on every call, so the property points at the server again even after something else
		// has changed it.
		System.setProperty("api.baseUrl", server.baseUrl());
	}

	static void locate(String city, double latitude, double longitude) {
		// All three properties are set together; unlocated clears the same three.
		System.setProperty("location.city", city);
		System.setProperty("location.latitude", String.valueOf(latitude));
		System.setProperty("location.longitude", String.valueOf(longitude));
	}

	/** No location fix: the stand-in reports none. */
	static void unlocated() {
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
		System.clearProperty("location.city");
	}

	/** Before a start: the server, no city, no position, no start dialog shown yet. */
	static void beforeStart() {
		startServer();
		AppState.apiUrl = null;
		AppState.city = null;
		AppState.fallbackLocation = null;
		// Resetting this flag lets the start dialog show again in the next start scenario.
		AppStartupActivity.dialogShown = false;
	}

	/** A device after the start in 北京: settings, device key (its own ANDROID_ID unless null), the stored user. */
	static void freshDevice(String androidId) {
		startServer();
		Application app = RuntimeEnvironment.getApplication();
		// With a null id, the ANDROID_ID the environment already has is kept.
		if (androidId != null)
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		AppState.apiUrl = null;
		// apiUrl is cleared before init; the device id and the stored user are read only after
		// init has run.
		AppState.init(app);
		AppState.initDeviceId(app);
		AppState.city = "北京";
		AppState.currentUser = AppPreferences.initUser(app);
	}

	/** As the start leaves the app in 北京: a fresh device with its fix, the database, following its position (each test clears the caches it needs cleared). */
	static void inBeijing(String androidId) {
		// The same coordinates serve as the fix and, below, as the fallback location.
		locate("北京市", 39.915, 116.404);
		freshDevice(androidId);
		MovieDatabase.init(RuntimeEnvironment.getApplication());
		AppState.followingLocation = true;
		AppState.setFallbackLocation(39.915, 116.404);
	}

	static void idle() {
		// Runs the tasks already due on the main looper without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Host.await for up to 15 s. */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		return await(condition, 15000);
	}

	/** Runs the main loop, its clock going with the real one, until the condition holds; false when it never did within the time. */
	static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked at least once, even with a zero wait. Each turn advances the
		// looper clock 20 ms and then sleeps 20 ms of real time, so that work off the main thread
		// can progress. A 5000 ms wait therefore allows roughly 125 checks.
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen an intent asks for, or null when its class is out of the build. */
	static Activity open(Intent intent) {
		try {
			// The class is resolved by the name in the intent's component and must be an Activity
			// subclass.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Opens a screen, kept for closeAll(). */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the screen through create, start and resume before it is recorded.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** Opens the screen an intent asks for, kept for closeAll(). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openNamed(Intent intent) {
		try {
			// Unlike open(Intent), an unknown class here fails the test instead of returning null.
			return (T) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Pauses, stops and destroys the screens opened since the last call, the last one first. */
	static void closeAll() {
		// The list is copied and cleared first, so it is empty for the next test. Closing runs
		// newest first, as a back stack unwinds.
		List<ActivityController<? extends Activity>> screens = new ArrayList<>(opened);
		opened.clear();
		for (int i = screens.size() - 1; i >= 0; i--)
			screens.get(i).pause().stop().destroy();
	}

	/** Opens a screen that is not closed after the test. */
	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the first visible view showing this text whose click handler is set in the layout. */
	static void tap(Activity a, String text) {
		// Searches the whole window depth-first, and on failure lists every visible text to show
		// what was there.
		View v = clickable(a.getWindow().getDecorView(), text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName() + ":\n" + texts(a.getWindow().getDecorView()));
		v.performClick();
	}

	private static View clickable(View v, String text) {
		// A view that is not visible hides its whole subtree from the search.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// contentEquals compares the characters only, so styled text matches as well.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = clickable(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the first shown view with this text; the tap lands on its nearest clickable container. */
	static boolean tapText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			// Climbs to the nearest ancestor with a listener. If none is found, performClick
			// returns false and the search goes on with later siblings.
			while (!view.hasOnClickListeners() && view.getParent() instanceof View)
				view = (View) view.getParent();
			return view.performClick();
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (tapText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** Taps a row (or footer) of a list or grid as a user does. */
	static void tapRow(AdapterView<?> list, int position) {
		// Builds a fresh row through getView, with no view to reuse, so the click carries a real
		// row view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A button of a dialog, its listener run. */
	static void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The main loop is run so that work posted by the button's listener has happened before
		// the test goes on.
		idle();
	}

	/** The latest dialog, the main loop run first. */
	static AlertDialog dialog() {
		idle();
		// The latest dialog must be an AlertDialog; any other kind makes the cast fail.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The alert showing now, not a progress dialog; or null. */
	static AlertDialog error() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so it is excluded explicitly, as is an alert that
		// has been dismissed.
		return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
	}

	static String message(AlertDialog dialog) {
		// String.valueOf turns a dialog with no message into the text "null".
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The message of the alert showing now, or null. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? message(d) : null;
	}

	static List<String> items(AlertDialog dialog) {
		List<String> out = new ArrayList<>();
		for (CharSequence item : shadowOf(dialog).getItems())
			out.add(item.toString());
		return out;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The cinema and its movie loaded as the cinema screen does; the intent of their ticket list. */
	static Intent ticketList(String cinemaId, String movieId) {
		Result result = new Result();
		assertNotNull(MovieApi.fetchCinema(result, cinemaId));
		assertNotNull(MovieApi.fetchMovies(result, new ArrayList(Arrays.asList(movieId))));
		// Both fetches must return a value before the intent is built; the date extra is 0.
		return new Intent(RuntimeEnvironment.getApplication(), TaoPiaoActivity.class).putExtra("cid", cinemaId).putExtra("mid", movieId)
				.putExtra("date", 0);
	}

	/** The offer of this kind (0 group-buy, 2 e-ticket) of the cinema, as the discount list gives it. */
	static Ticket offer(String cinemaId, int kind) {
		assertTrue(MovieApi.fetchDiscounts(new Result(), cinemaId, "-1", null, null));
		// The discount cache is walked as maps of lists of tickets. When several tickets of the
		// kind exist, the one returned follows the maps' iteration order.
		for (Object day : MovieApi.discountCache.values())
			for (Object list : ((HashMap) day).values())
				for (Object t : (ArrayList) list)
					if (((Ticket) t).ticketType == kind)
						return (Ticket) t;
		throw new AssertionError("no offer " + kind);
	}

	/** The device user signs in, as the logon screen's "本机闪入" does: a new device's random user, with its register points. */
	static void signIn() {
		UserProfile user = MovieApi.createRandomUser(new Result());
		assertNotNull(user);
		// Marked ready before it becomes the current user and is saved.
		user.ready = true;
		AppState.currentUser = user;
		AppPreferences.saveUser(user);
	}

	/** Chooses a pay method from the pay screen's list. */
	static void selectMode(TradeNBasePayActivity pay, int mode) {
		// Builds the row for that position afresh and clicks its image button, the control that
		// selects the mode.
		View row = pay.payModeList.getAdapter().getView(mode, null, pay.payModeList);
		row.findViewById(R.id.imagebutton).performClick();
	}

	/** The visible texts of a view tree, one a line. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not visible contributes nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Draws a view tree into target/NAME.png. */
	static void png(View view, String name) throws Exception {
		// A width of zero means the view was never laid out, so it is measured and placed at 480
		// by 800 before drawing.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream file = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}

	static void show(String title, View view, String name) throws Exception {
		png(view, name);
		// Prints the title and the PNG path, followed by the view's visible texts.
		System.out.println("== " + title + " (target/" + name + ".png)\n" + texts(view));
	}
}
