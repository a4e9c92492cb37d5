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
		// Locations without a city are dropped. The first city row and the selection are updated
		// only while locationReady is false.
		if (location != null && location.getCity() != null) {
			AppState.saveLocation(location);
			AppState.saveCity(location);
			if (!activity.locationReady) {
				activity.cityNames.set(0, AppState.getLocationCity());
				CitySelectionActivity.access$100(activity, AppState.currentCity);
				activity.cityAdapter.notifyDataSetChanged();
				CitySelectionActivity.access$1200(activity);
			}
		}
	}
}
