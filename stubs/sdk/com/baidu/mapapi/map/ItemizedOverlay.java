// Stand-in for the Baidu map SDK: an overlay of markers that the subclass supplies.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay extends Overlay {
	/**
	 * The marker is never drawn in this stub, while the SDK draws it at each item's point.
	 */
	final Drawable marker;
	final MapView mapView;
	private final List<OverlayItem> shown = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	/** Reads the subclass's items; the overlay shows the ones read last. */
	protected final void populate() {
		shown.clear();
		for (int i = 0; i < size(); i++)
			shown.add(createItem(i));
	}

	/** The i-th item shown, as populate read it. */
	public final OverlayItem getItem(int i) {
		return shown.get(i);
	}
}
