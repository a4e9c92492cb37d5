package com.ht.ShakeMovie;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class StartupLocationReceiver implements BDLocationListener {
	final AppStartupActivity activity;

	StartupLocationReceiver(AppStartupActivity appstartupactivity) {
		activity = appstartupactivity;
	}

	public final void onReceiveLocation(BDLocation bdlocation) {
		if (bdlocation != null && bdlocation.getCity() != null) {
			AppState.onLocationReceived(bdlocation);
			AppState.onCityChanged(bdlocation);
			if (bdlocation.getCity() != null && !activity.locationResolved) {
				AppStartupActivity.onCityLocated(activity);
				activity.startLoading();
			}
		}
	}

	public final void onReceivePoi(BDLocation bdlocation) {
	}
}
