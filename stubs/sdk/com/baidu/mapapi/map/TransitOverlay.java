// Stand-in for the Baidu map SDK: an overlay showing one transit plan.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
	final MapView mapView;
	MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The plan is only stored here, while the SDK draws it.
	 */
	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}
}
