/*
 * Keeps the nearby-cinemas map in step with location fixes. Each fix that has a city updates
 * AppState, moves the location marker to AppState.fallbackLocation, and animates the map there on
 * the first fix after onResume. The listener also animates the map again when DistanceCalculator
 * reports more than 200 between the fallback location read before AppState.onLocationReceived and
 * the one read after it.
 */
package com.ht.ShakeMovie.map;

import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.city.DistanceCalculator;

final class NearCinemasLocationListener implements BDLocationListener {
	final MapNearCinemasActivity activity;

	NearCinemasLocationListener(MapNearCinemasActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes without a city are ignored, leaving AppState and the map unchanged.
		if (location == null || location.getCity() == null) {
			return;
		}

		AppState.onCityChanged(location);
		// This snapshot is taken before onLocationReceived so it can be compared with the value
		// read afterwards.
		String fallbackLoc = String.format("%f,%f",
				AppState.fallbackLocation.getLatitude(),
				AppState.fallbackLocation.getLongitude());

		AppState.onLocationReceived(location);

		GeoPoint point = new GeoPoint(
				(int) (AppState.fallbackLocation.getLatitude() * 1E6),
				(int) (AppState.fallbackLocation.getLongitude() * 1E6));

		// The marker is moved only while it is attached to the map view.
		if (activity.locationMarker.getParent() != null) {
			MapView.LayoutParams layout = new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, point,
					MapView.LayoutParams.CENTER);

			activity.mapView.updateViewLayout(activity.locationMarker, layout);
		}

		// onResume resets centered, so the first fix of each resume recentres the map once.
		if (!activity.centered) {
			activity.mapView.getController().animateTo(point);
			activity.centered = true;
		}

		// Math.abs makes a result of either sign count; a distance of 200 or less leaves the map
		// where it is.
		if (Math.abs(DistanceCalculator
				.distanceBetweenLatLngStrings(
						fallbackLoc,
						String
								.format("%f,%f",
										AppState.fallbackLocation.getLatitude(),
										AppState.fallbackLocation.getLongitude()))) > 200) {
			activity.mapView.getController().animateTo(point);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
	
}
