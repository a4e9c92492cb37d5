// Stand-in for the Baidu map SDK: an overlay showing one walking or driving route.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	final MapView mapView;
	MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The route is only stored here, while the SDK draws it.
	 */
	public void setData(MKRoute route) {
		this.route = route;
	}
}
