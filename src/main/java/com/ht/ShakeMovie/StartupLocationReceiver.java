/*
 * Passes each fix that has a city to AppState and, if the load has not started yet, marks it as
 * started and starts it.
 */
package com.ht.ShakeMovie;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class StartupLocationReceiver implements BDLocationListener {
	final AppStartupActivity activity;

	StartupLocationReceiver(AppStartupActivity startupActivity) {
		activity = startupActivity;
	}

	public final void onReceiveLocation(BDLocation location) {
		// Fixes without a city are dropped completely, because onCityChanged needs a city name.
		if (location != null && location.getCity() != null) {
			AppState.onLocationReceived(location);
			AppState.onCityChanged(location);
			if (location.getCity() != null && !activity.locationResolved) {
				AppStartupActivity.onCityLocated(activity);
				activity.startLoading();
			}
		}
	}

	public final void onReceivePoi(BDLocation location) {
	}
}
