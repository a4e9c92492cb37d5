/*
 * Receives search callbacks, and for walking, driving and transit routes turns the first plan into
 * a map overlay that it hands to the activity under a fixed slot index. The other result kinds are
 * ignored. On a nonzero error code or a null result, each route handler shows a short not-found
 * toast and returns without changing the map.
 */
package com.ht.ShakeMovie.map;

import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

final class MapSearchListener implements MKSearchListener{
	final MapRoutePlanActivity activity;
	
	MapSearchListener(final MapRoutePlanActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onGetAddrResult(MKAddrInfo res, int error) {
	}

	@Override
	public final void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public final void onGetDrivingRouteResult(MKDrivingRouteResult res,
			int error) {
		System.out.println("onGetDrivingRouteResult");
		// The error is checked together with null, so res is read only when the search succeeded
		// and returned a result; only plan 0, route 0 is drawn.
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity,
				activity.mapView);
		routeOverlay.setData(res.getPlan(0).getRoute(0));
		// The slot numbers used here are 0 for walking, 1 for driving and 2 for transit, so each
		// mode is given its own overlay index.
		activity.setRouteOverlay(1, routeOverlay);
	}

	@Override
	public final void onGetPoiDetailSearchResult(int type, int iError) {

	}

	@Override
	public final void onGetPoiResult(MKPoiResult res, int type,
			int error) {
	}

	@Override
	public final void onGetShareUrlResult(MKShareUrlResult result, int type,
			int error) {
	}

	@Override
	public final void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	@Override
	public final void onGetTransitRouteResult(MKTransitRouteResult res,
			int error) {
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		TransitOverlay routeOverlay = new TransitOverlay(activity,
				activity.mapView);
		// 此处仅展示一个方案作为示例
		routeOverlay.setData(res.getPlan(0));
		// Here setData receives the whole plan 0, while the walking and driving cases pass route 0
		// of plan 0.
		activity.setRouteOverlay(2, routeOverlay);
	}

	@Override
	public final void onGetWalkingRouteResult(MKWalkingRouteResult result,
			int iError) {
		if (iError != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity,
				activity.mapView);
		// 此处仅展示一个方案作为示例
		routeOverlay.setData(result.getPlan(0).getRoute(0));
		activity.setRouteOverlay(0, routeOverlay);
	}

}
