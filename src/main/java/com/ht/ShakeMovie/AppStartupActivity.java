/*
 * Splash screen. It sets up shared state, the device key, the database, the service, the city
 * list, the user and the online config, then starts a location request and posts a runnable to run
 * 5 seconds later. Either a location fix (StartupLocationReceiver) or finishSplash with the stored
 * city starts StartupLoadTask, and locationResolved keeps the second of them from starting it
 * again. When the load ends, onStartupLoaded moves on and closes the splash.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.ht.ShakeMovie.city.CityRegistry;
import com.ht.ShakeMovie.database.MovieDatabase;
import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.services.MovieServiceManager;
import com.umeng.analytics.MobclickAgent;

import will.location.LocationHelper;

public class AppStartupActivity extends BaseActivity {
	/**
	 * Set every time onCreateDialog builds a dialog and cleared by retryStartup; it is static, so
	 * it outlives this activity instance.
	 */
	static boolean dialogShown;
	static boolean skipErrorDialog;
	/**
	 * Set by whichever path starts the load first; both the receiver and finishSplash check it
	 * before starting, so the load runs once.
	 */
	boolean locationResolved;
	private StartupLocationReceiver locationReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.splash);
		super.onCreate(savedInstanceState);
		AppState.init(this);
		// The key is derived only while none is held; a later splash in the same process keeps the
		// existing key.
		if (AppState.getAuthKey() == null)
			AppState.initDeviceId(this);
		MovieDatabase.init(this);
		MovieServiceManager.start(this, 0);
		CityRegistry.loadCities();
		AppState.currentUser = AppPreferences.initUser(this);
		// The listener receives the two version values as they are before updateOnlineConfig below
		// refreshes the config.
		MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(this,
				MobclickAgent.getConfigParams(this, "cinema_data_version"),
				MobclickAgent.getConfigParams(this, "movie_data_version")));
		MobclickAgent.updateOnlineConfig(this);
		locationReceiver = new StartupLocationReceiver(this);
		LocationHelper.getInstance(this).startLocation(locationReceiver);
		// Starts the 5-second wait that competes with the location fix for starting the load.
		handler.postDelayed(new StartupDelayRunnable(this), 5000L);
	}

	// The splash waited long enough: go on with the stored city; with none, the fix starts the load.
	void finishSplash() {
		// Does nothing if the fix already started the load; the stored latitude and longitude
		// strings are parsed back to doubles.
		if (!locationResolved && AppPreferences.getCity() != null) {
			locationResolved = true;
			AppState.setCity(AppPreferences.getCity());
			if (AppPreferences.getLat() != null)
				AppState.setFallbackLocation(Double.parseDouble(AppPreferences.getLat()),
						Double.parseDouble(AppPreferences.getLongitude()));
			startLoading();
		}
	}

	void startLoading() {
		// Each call builds a new task, which lets retryStartup run the load again.
		new StartupLoadTask(this, (byte) 0).execute();
	}

	void retryStartup() {
		// Clears the flag that onCreateDialog set, then repeats the load.
		dialogShown = false;
		startLoading();
	}

	/**
	 * Marks the load as started by the location path.
	 */
	static void onCityLocated(AppStartupActivity activity) {
		activity.locationResolved = true;
	}

	// The survey comes first on the first run; it opens the home screen when sent.
	static void onStartupLoaded(AppStartupActivity activity) {
		if (AppPreferences.shouldShowSurvey())
			activity.startActivity(new Intent(activity, UserSurveyActivity.class));
		else
			Navigator.openHome(activity);
		// The splash is finished on either path, so going back does not return to it.
		activity.finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// This is set before the id is checked, so even an unknown id marks a dialog as shown.
		dialogShown = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		// Id 2 means no network, id 3 means the server is busy, and id 4 means a connection error;
		// id 4 uses FinishDialogListener rather than ExitDialogListener for its negative button.
		if (id == 2) {
			builder.setTitle("网络不可用");
			builder.setMessage("请检查网络设置");
			builder.setPositiveButton("检查", new OpenSettingsListener(this));
			builder.setNegativeButton("退出", new ExitDialogListener(this));
		} else if (id == 3) {
			builder.setMessage("服务器繁忙，请稍后重试");
			builder.setPositiveButton("重试", new RetryDialogListener(this));
			builder.setNegativeButton("退出", new ExitDialogListener(this));
		} else if (id == 4) {
			builder.setMessage("网络连接异常，请稍后重试");
			builder.setPositiveButton("检查", new OpenSettingsListener(this));
			builder.setNegativeButton("退出", new FinishDialogListener(this));
		} else {
			// Any other id gives no dialog.
			return null;
		}
		// The dialog cannot be cancelled, so the user must press one of its two buttons.
		builder.setCancelable(false);
		return builder.create();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates so the receiver can no longer start a load once the splash is
		// gone.
		LocationHelper.getInstance(this).stopLocation(locationReceiver);
		super.onDestroy();
	}
}
