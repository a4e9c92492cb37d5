// Stand-in for the Baidu map SDK: a plain view group that holds overlays, a centre and a zoom,
// and places child views at the GeoPoint of their MapView.LayoutParams (no tiles are drawn).
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This does nothing in this stub, while the SDK's MapView shows its zoom buttons when on is
	 * true.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDoubleClickZooming(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void destroy() {
		overlays.clear();
	}

	/**
	 * This is empty in this stub, while the SDK pauses map drawing here.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedState) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		measureChildren(widthSpec, heightSpec);
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Plain equirectangular projection around the centre: 256 * 2^zoom pixels per 360 degrees.
		double pxPerDegree = 256 * Math.pow(2, controller.zoom) / 360.0;
		GeoPoint center = controller.center;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null && center != null) {
				LayoutParams mp = (LayoutParams) params;
				x = (r - l) / 2 + (int) ((mp.point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pxPerDegree) - w / 2;
				y = (b - t) / 2 - (int) ((mp.point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pxPerDegree)
						- (mp.alignment == LayoutParams.BOTTOM_CENTER ? h : h / 2);
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int CENTER = Gravity.CENTER;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
