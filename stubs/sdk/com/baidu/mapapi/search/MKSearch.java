// Stand-in for the Baidu map SDK: route search; answers on the main thread with a straight route
// between the two given points, or with error 1 and no result when a point is missing.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	private static final int NO_RESULT = 1;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		mainHandler.post(() -> {
			if (listener != null) {
				listener.onGetWalkingRouteResult(route == null ? null
						: new MKWalkingRouteResult(new MKRoutePlan(route)), route == null ? NO_RESULT : 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		mainHandler.post(() -> {
			if (listener != null) {
				listener.onGetDrivingRouteResult(route == null ? null
						: new MKDrivingRouteResult(new MKRoutePlan(route)), route == null ? NO_RESULT : 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKRoute route = route(start, end);
		mainHandler.post(() -> {
			if (listener != null) {
				listener.onGetTransitRouteResult(route == null ? null
						: new MKTransitRouteResult(new MKTransitRoutePlan(route)), route == null ? NO_RESULT : 0);
			}
		});
		return 0;
	}

	public void destory() {
		listener = null;
	}

	private static MKRoute route(MKPlanNode start, MKPlanNode end) {
		// A node with no pt gets error 1 here, while the SDK can also search by a node's name in
		// the given city.
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		return new MKRoute(start.pt, end.pt);
	}
}
