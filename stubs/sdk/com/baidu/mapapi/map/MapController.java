// Stand-in for the Baidu map SDK: holds a MapView's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	float zoom = 12.0F;
	GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		mapView.refresh();
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
		mapView.refresh();
	}

	/**
	 * This jumps to the point at once, while the SDK animates the move.
	 */
	public void animateTo(GeoPoint center) {
		setCenter(center);
	}
}
