/*
 * Robolectric tests that run the app's startup against Host's test server and then check its
 * background work. They cover the sync service posting notifications and scheduling its next run,
 * the update download and its install notification, event reporting with cache clearing on a new
 * data version, and the memory and disk poster caches. Each test starts from Host.beforeStart and
 * a fixed Beijing location. Activities and services are driven by hand through their lifecycles,
 * and results that arrive later are polled with Host.await up to a timeout.
 */
package com.ht.ShakeMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.ListView;

import com.ht.ShakeMovie.cache.BitmapCache;
import com.ht.ShakeMovie.city.ImagePrefetcher;
import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.services.ShakeMovieService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import will.services.VersionUpdateService;
import will.widget.ImageCache;
import will.widget.ImageCallback;
import will.widget.RemoteImageView;

/**
 * Native graphics mode makes the decoded posters real bitmaps whose identity the poster test
 * compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<AppStartupActivity> start;
	private ShadowNotificationManager notices;

	/**
	 * The notification shadow is taken again per test, so counts start from what this test posts.
	 */
	@Before
	public void fresh() {
		Host.beforeStart();
		Host.locate("北京市", 39.915, 116.404);
		notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Only tests that called startUp have an activity to destroy.
	 */
	@After
	public void close() {
		if (start != null)
			start.destroy();
	}

	/** The start as a user runs it, up to the screen it opens next. */
	private Intent startUp() throws Exception {
		// setup drives the activity through create, start and resume, as a launch would.
		start = Robolectric.buildActivity(AppStartupActivity.class).setup();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda store the intent it found; a timeout makes await
		// return false and fails the test.
		assertTrue(Host.await(() -> (next[0] = Host.nextStarted()) != null, 20000));
		return next[0];
	}

	private static String text(Notification n) {
		// String.valueOf turns missing text into "null" instead of throwing, so a wrong
		// notification fails on the comparison.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void theStartSyncsTheNotificationsAndATapOpensTheMovie() throws Exception {
		startUp();
		// The startup only starts the sync service; the test then builds and runs it by hand with
		// the same intent.
		Intent sync = shadowOf(app).getNextStartedService();
		assertEquals(ShakeMovieService.class.getName(), sync.getComponent().getClassName());
		Robolectric.buildService(ShakeMovieService.class, sync).create().startCommand(0, 1);
		// The service stopping itself marks the end of one sync run.
		assertTrue(Host.await(() -> shadowOf(app).getNextStoppedService() != null, 20000));
		List<Notification> posted = notices.getAllNotifications();
		// Exactly two notifications, matched by exact text against what the test server serves.
		assertEquals(2, posted.size());
		Notification first = notices.getNotification(0);
		assertEquals("《无声追击》今日上映，摇一摇看看附近的场次", text(first));
		assertEquals("《深海之心》亲子场热映中", text(notices.getNotification(1)));
		assertEquals("电影摇摇", String.valueOf(first.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(R.drawable.ic_stat_90, first.icon);
		ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// The next alarm is two hours on, 2 × 3600 × 1000 = 7,200,000 ms, with a minute of
		// tolerance for the time the sync took.
		assertEquals(SystemClock.elapsedRealtime() + 2 * 3600 * 1000L, next.getTriggerAtMs(), 60000);

		first.contentIntent.send();
		// Sending the PendingIntent starts an activity only once the main looper runs, hence the
		// idle.
		Host.idle();
		Intent tap = Host.nextStarted();
		assertEquals(MovieInfoAcivity.class.getName(), tap.getComponent().getClassName());
		// The notification flag and the mid extra tell MovieInfoAcivity where it was opened from
		// and which movie to load.
		assertTrue(tap.getBooleanExtra("notification", false));
		MovieInfoAcivity info = (MovieInfoAcivity) Host.open(tap);
		assertTrue(Host.await(() -> info.movie != null && info.movie.id.equals(tap.getStringExtra("mid")), 20000));
		Host.show("movie from a notification", info.getWindow().getDecorView(), "background-notification");

		// The next sync finds nothing new for this device: the two stay as they were.
		Robolectric.buildService(ShakeMovieService.class, sync).create().startCommand(0, 1);
		assertTrue(Host.await(() -> shadowOf(app).getNextStoppedService() != null, 20000));
		// Comparing with the first run's count shows that nothing was added or posted twice.
		assertEquals(posted.size(), notices.size());

		// With the server out of reach the sync gives up after its tries, posts nothing and still sets the next one.
		AppState.apiUrl = "http://127.0.0.1:1/api";
		// Port 1 on the loopback address refuses connections, so every request of this run fails.
		Robolectric.buildService(ShakeMovieService.class, sync).create().startCommand(0, 1);
		assertTrue(Host.await(() -> shadowOf(app).getNextStoppedService() != null, 20000));
		assertEquals(posted.size(), notices.size());
		// Exactly one scheduled alarm after three syncs: each run leaves a single next run rather
		// than adding one per sync.
		assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}

	@Test
	public void theUpdateDialogDownloadsThePackageAndOffersItsInstall() throws Exception {
		// The installed versionCode is lowered to 1, so the server's package counts as newer and
		// the update offer appears.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		startUp();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent(app, MoreActivity.class)).setup().get();
		ListView menu = (ListView) more.findViewById(R.id.list_content);
		// Row 8 of the More list starts the update check.
		menu.performItemClick(null, 8, 8);
		// ProgressDialog is itself an AlertDialog, so the wait excludes it to land on the offer
		// and not on the checking spinner.
		assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 20000));
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		Host.tap(offer, AlertDialog.BUTTON_POSITIVE);
		Intent download = shadowOf(app).getNextStartedService();
		// The startup's sync service may still be first in the started-service queue; it is
		// skipped to reach the download.
		if (download.getComponent().getClassName().equals(ShakeMovieService.class.getName()))
			download = shadowOf(app).getNextStartedService();
		assertEquals(VersionUpdateService.class.getName(), download.getComponent().getClassName());
		// The download target path travels in the intent, so the test reads the file from exactly
		// where the service writes it.
		File apk = new File(download.getStringExtra("saveFilePath"));

		Robolectric.buildService(VersionUpdateService.class, download).create().startCommand(0, 1);
		// A single notification ending on the done text shows that the progress notification is
		// updated in place.
		assertTrue(Host.await(() -> notices.size() == 1 && text(notices.getNotification(0)).equals("下载完成，点击进行安装"), 20000));
		assertEquals("ShakeMovie 2 update package\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// The install intent opens the saved file with the APK MIME type, so the path must match
		// the file just read.
		Intent install = shadowOf(notices.getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		// A link to a file the server does not have.
		download.putExtra("downloadUrl", AppState.baseUrl + "/download/ShakeMovie-9.apk");
		// The same intent is reused with only the URL changed, so the failure comes from the
		// missing file alone.
		Robolectric.buildService(VersionUpdateService.class, download).create().startCommand(0, 1);
		// The notification checked above must now read the failure text.
		assertTrue(Host.await(() -> text(notices.getNotification(0)).equals("下载失败"), 20000));
	}

	@Test
	public void eventsArePostedToHistoryAndANewDataVersionEmptiesTheCaches() throws Exception {
		// A stored user that is ready, has a uid and has seen the survey is set up before the
		// start.
		UserProfile user = AppPreferences.initUser(app);
		user.uid = "10001";
		user.ready = true;
		AppPreferences.saveUser(user);
		AppPreferences.markSurveyShown();
		Intent home = startUp();
		// The first start reports the install, and keeps the data version the server answers.
		assertTrue(Host.await(() -> AppPreferences.getDataVersion() != null, 20000));
		String served = AppPreferences.getDataVersion();
		// The install report must carry the device's auth key as uid in its query.
		assertTrue(Host.server.events().stream().anyMatch(e -> e.optString("url").startsWith(AppState.serverUrl + "/v/stat/install?uid=" + AppState.getAuthKey())));

		// The main screen sends what is pending when it comes to the front: an unchanged version keeps the caches.
		ActivityController<ShakeMovieActivity> main = Robolectric.buildActivity(ShakeMovieActivity.class, home).setup();
		// A marker entry with a null bitmap is enough, because isCached checks for the key.
		AppApplication.getInstance().getImageCache().put("marker", null);
		main.pause().resume();
		// A condition that never holds makes this a plain one-second wait, giving any cache
		// clearing the time to happen before the negative check.
		Host.await(() -> false, 1000);
		assertTrue(AppApplication.getInstance().getImageCache().isCached("marker"));

		// A version that differs from the stored one reaches the main screen, which empties the caches and keeps it.
		AppPreferences.setDataVersion("older");
		// With "older" stored, the served version now differs, and the next resume must notice it.
		main.pause().resume();
		// The served value being stored again shows that the new version was taken over.
		assertTrue(Host.await(() -> served.equals(AppPreferences.getDataVersion()), 20000));
		assertFalse(AppApplication.getInstance().getImageCache().isCached("marker"));
		// Only the startup activity is destroyed in @After, so this test ends its own main screen.
		main.pause().stop().destroy();
	}

	@Test
	public void postersComeFromTheServerThenFromDiskAndClearCacheEmptiesBoth() throws Exception {
		// External storage is reported mounted before the start, the state the disk-cache checks
		// below run under.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startUp();
		Navigator.openMovieInfo(start.get(), "m101");
		MovieInfoAcivity info = (MovieInfoAcivity) Host.open(Host.nextStarted());
		RemoteImageView poster = (RemoteImageView) info.findViewById(R.id.movie_sm_icon_image);
		String url = AppState.baseUrl + "/img/m101.png";
		ImageCache memory = AppApplication.getInstance().getImageCache();
		// The view must show the very Bitmap instance held in the memory cache, not merely an
		// equal image.
		assertTrue(Host.await(() -> memory.isCached(url) && shows(poster, memory.get(url)), 20000));
		assertTrue(BitmapCache.hasBitmap(url));
		Host.show("poster", info.getWindow().getDecorView(), "background-poster");

		// Low memory empties the memory cache; the prefetch takes the poster back from disk at once.
		app.onLowMemory();
		// Low memory must empty the memory cache while the disk copy stays.
		assertFalse(memory.isCached(url));
		ImagePrefetcher.prefetchImage(url);
		// No wait here: the prefetch fills the memory cache from disk before it returns.
		assertNotNull(memory.get(url));
		// One not seen yet is downloaded into both caches.
		String other = AppState.baseUrl + "/img/m102_b.png";
		ImagePrefetcher.prefetchImage(other);
		// An image not seen before arrives later and must land in both caches.
		assertTrue(Host.await(() -> memory.isCached(other) && BitmapCache.hasBitmap(other), 20000));

		// More, clear cache, confirm: both caches are empty.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent(app, MoreActivity.class)).setup().get();
		((ListView) more.findViewById(R.id.list_content)).performItemClick(null, 4, 4);
		// Row 4 of the More list asks to clear the cache; confirming the dialog must empty memory
		// and disk for both posters.
		Host.tap((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(memory.isCached(url) || memory.isCached(other) || BitmapCache.hasBitmap(url) || BitmapCache.hasBitmap(other));

		// An image the server does not have: after its retries the view keeps the default image.
		RemoteImageView missing = new RemoteImageView(info);
		missing.setDefaultImageResId(R.drawable.default_list_icon_big);
		// The one-element array lets the callback report back to the waiting lambda.
		boolean[] failed = new boolean[1];
		missing.setCallback(new ImageCallback() {
			public void onLoadStart() {
			}

			public void onLoadFinished(boolean success) {
				failed[0] = !success;
			}
		});
		// A URL the server does not have; loading must end with onLoadFinished(false) after its
		// retries.
		missing.loadImage(AppState.baseUrl + "/img/none.png");
		assertTrue(Host.await(() -> failed[0], 20000));
		assertFalse(memory.isCached(AppState.baseUrl + "/img/none.png"));
		// A drawable is still set: the default image given above stays in place.
		assertNotNull(missing.getDrawable());
	}

	private static boolean shows(RemoteImageView view, Bitmap bitmap) {
		// Compares references with ==, so only the cached instance itself counts as shown.
		return bitmap != null && view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() == bitmap;
	}
}
