/*
 * Handles location fixes on the route planning screen. Each fix with a city is recorded in
 * AppState. When location is enabled and DistanceCalculator reports more than 300 between
 * AppState.getLocation() read before the fix and AppState.fallbackLocation read after it, the
 * listener moves startPoint and its marker. It then reruns the search for the current travelMode.
 */
package com.ht.ShakeMovie.map;

import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.city.DistanceCalculator;

final class RoutePlanLocationListener implements BDLocationListener {
	final MapRoutePlanActivity activity;

	RoutePlanLocationListener(MapRoutePlanActivity activity) {
		this.activity = activity;
	}

	public final void onReceiveLocation(BDLocation location) {
		// Fixes without a city are dropped before any state changes.
		if (location == null || location.getCity() == null) {
			return;
		}

		AppState.onCityChanged(location);
		// Captured after onCityChanged but before onLocationReceived; this is the position the new
		// fix is compared against.
		String oldLoc = String.format("%f,%f", AppState.getLocation().getLatitude(),
				AppState.getLocation().getLongitude());

		AppState.onLocationReceived(location);

		// Only users following their location have location enabled in the route screen.
		if (!activity.locationDisabled) {
			String newLoc = String.format("%f,%f",
					AppState.fallbackLocation.getLatitude(),
					AppState.fallbackLocation.getLongitude());
			double distance = DistanceCalculator
					.distanceBetweenLatLngStrings(oldLoc, newLoc);

			// Math.abs makes a result of either sign count; moves of 300 or less keep the current
			// route and start no search.
			if (Math.abs(distance) > 300) {
				// The new start comes from AppState.getLocation() after the fix, not from the
				// fallbackLocation used for the distance.
				activity.startPoint = new GeoPoint(
						(int) (AppState.getLocation().getLatitude() * 1E6),
						(int) (AppState.getLocation().getLongitude() * 1E6));

				if (activity.startMarker != null
						&& activity.startMarker.getParent() != null) {
					MapView.LayoutParams layout = new MapView.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							activity.startPoint,
							MapView.LayoutParams.CENTER);

					activity.mapView.updateViewLayout(activity.startMarker,
							layout);
				}

				MKPlanNode start = new MKPlanNode();
				start.pt = activity.startPoint;

				MKPlanNode end = new MKPlanNode();
				end.pt = activity.endPoint;

				// 0 = walking, 1 = driving, 2 = transit
				if (activity.travelMode == 0) {
					activity.search.walkingSearch(AppState.city, start,
							AppState.city, end);

				} else if (activity.travelMode == 1) {
					activity.search.drivingSearch(AppState.city, start,
							AppState.city, end);

				} else if (activity.travelMode == 2) {
					activity.search.transitSearch(AppState.city, start, end);
				}

				// Shows flipper child 0 while the search runs, as onModeSelected does. travelMode
				// is unchanged, so setRouteOverlay replaces that mode's cached route and displays
				// it.
				activity.resultFlipper.setDisplayedChild(0);

				activity.mapView.getController().animateTo(activity.startPoint);
			}
		}

	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
