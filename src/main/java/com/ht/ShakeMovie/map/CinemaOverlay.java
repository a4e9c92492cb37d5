/*
 * Draws one map marker and one name popup for each cinema that has a geoPoint. The items list
 * backs the overlay, and the map library reads it through createItem and size. refreshMarkers
 * rebuilds everything from activity.cinemas: it removes the old items and every map child whose
 * tag starts with "pop", adds a new popup per cinema, then calls populate. The popup tag format,
 * "pop" plus the cinema id, is the same one that clickBtnPop strips to get an id.
 */
package com.ht.ShakeMovie.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.model.Cinema;

import java.util.ArrayList;
import java.util.List;

final class CinemaOverlay extends ItemizedOverlay {
	final MapNearCinemasActivity activity;

	public List items = new ArrayList();

	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public final void refreshMarkers() {
		items.clear();

		// Remove existing popups
		for (int j = 0; j < activity.mapView.getChildCount(); j++) {
			View child = activity.mapView.getChildAt(j);
			if (child.getTag() != null
					&& (((String) child.getTag()).startsWith("pop"))) {
				activity.mapView.removeViewAt(j);
				j--;
			}
		}
		for (Object entry : activity.cinemas) {
			Cinema cinema = (Cinema) entry;

			if (cinema.geoPoint != null) {
				OverlayItem item = new OverlayItem(
						cinema.geoPoint, "", cinema.name);
				items.add(item);

				View popView = activity.getLayoutInflater().inflate(
						R.layout.map_pop, null);

				// For example, a cinema with id 42 gets the tag "pop42"; the prefix marks the
				// popup for removal on the next refresh.
				popView.setTag("pop" + cinema.id);
				
				activity.mapView.addView(popView);

				// The popup is anchored at its bottom centre on the cinema's point, so it extends
				// upward from that point.
				MapView.LayoutParams layout = new MapView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, cinema.geoPoint,
						MapView.LayoutParams.BOTTOM_CENTER);

				activity.mapView.updateViewLayout(popView, layout);

				Button nameButton = (Button) popView.findViewById(R.id.txtBtnCinema);
				nameButton.setText(cinema.name);
			}
		}
		// populate must run after the items change so the library rereads them through size and
		// createItem.
		populate();

		// Add location marker
		if (activity.locationMarker.getParent() != null) {
			activity.mapView.removeView(activity.locationMarker);
		}

		activity.mapView.addView(activity.locationMarker);

		activity.mapView.refresh();
	}

	public final int size() {
		return items.size();
	}

	/**
	 * Items start empty; markers appear only after refreshMarkers runs with loaded cinemas.
	 */
	public CinemaOverlay(MapNearCinemasActivity activity, Drawable drawable) {
		super(drawable, activity.mapView);

		this.activity = activity;
		activity.mapView.refresh();
	}
}
