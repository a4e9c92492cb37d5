// Stand-in for the Baidu map SDK: an overlay of markers that the subclass supplies.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay extends Overlay {
	final Drawable marker;
	final MapView mapView;

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();
}
