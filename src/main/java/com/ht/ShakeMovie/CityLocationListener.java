/*
 * Receives location fixes for the city picker. Each fix that carries a city updates AppState. The
 * first such fix also writes the located city name into row 0 of the list and marks the location
 * ready.
 */
package com.ht.ShakeMovie;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class CityLocationListener implements BDLocationListener {
	final CitySelectionActivity activity;

	CityLocationListener(CitySelectionActivity owner) {
		activity = owner;
	}

	public final void onReceivePoi(BDLocation location) {
	}

	public final void onReceiveLocation(BDLocation location) {
		if (location != null && location.getCity() != null) {
			AppState.onLocationReceived(location);
			AppState.onCityChanged(location);
			// Later fixes still update AppState, but they leave the list untouched.
			if (!activity.locationReady) {
				activity.cityNames.set(0, AppState.getCityName());
				activity.showCity(AppState.city);
				activity.cityAdapter.notifyDataSetChanged();
				activity.markLocationReady();
			}
		}
	}
}
