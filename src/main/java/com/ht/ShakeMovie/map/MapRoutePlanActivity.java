/*
 * Plans and draws a walking, driving or transit route between a start point and an end point
 * passed in the launching intent, using MKSearch. onCreate reads the points and the requested
 * mode, then calls onModeSelected. That method either redraws a cached route overlay or starts a
 * new search. setRouteOverlay receives a finished overlay, caches it by mode and shows it only if
 * that mode is still selected. RoutePlanLocationListener moves startPoint and repeats the search
 * when the user moves far enough; travelMode, startPoint, endPoint and routeOverlays are the state
 * these pieces share.
 */
package com.ht.ShakeMovie.map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ht.ShakeMovie.AppApplication;
import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.BaseActivity;
import com.ht.ShakeMovie.R;

import will.location.LocationHelper;
import will.widget.MyViewFlipper;

public class MapRoutePlanActivity extends BaseActivity {
	/**
	 * The mode codes also index routeOverlays. They match the "route" intent extra and the 0/1/2
	 * values that RoutePlanLocationListener switches on.
	 */
	private final int walkMode = 0;

	private final int driveMode = 1;

	private final int transitMode = 2;

	MyViewFlipper resultFlipper;

	private RelativeLayout headerLayout;

	private Button locateButton;

	Button driveButton = null;

	Button transitButton = null;
	Button walkButton = null;

	MapView mapView = null;

	MKSearch search = null;

	/**
	 * Holds one cached overlay per mode; null means no result has arrived for that mode yet.
	 */
	Overlay[] routeOverlays = new Overlay[3];

	boolean locationDisabled;

	GeoPoint startPoint;

	ImageView startMarker;

	/**
	 * Set before each search starts, so a result that arrives for another mode is cached but not
	 * displayed.
	 */
	int travelMode;

	private String endName;

	GeoPoint endPoint;

	/**
	 * Only one popup is kept. Every child whose tag starts with "pop" is removed first, and i
	 * steps back after each removal so the child that shifts into slot i is checked too.
	 */
	private void showPopup(GeoPoint point) {
		// Remove previously displayed popup
		for (int i = 0; i < mapView.getChildCount(); i++) {
			View child = mapView.getChildAt(i);
			if (child.getTag() != null && (((String) child.getTag()).startsWith("pop"))) {
				mapView.removeViewAt(i);
				i--;
			}
		}

		// Add new popup
		View popView = getLayoutInflater().inflate(R.layout.map_pop, null);
		// The tag "popview" lets a later call remove this popup; the popup shows endName.
		popView.setBackgroundResource(R.drawable.map_pop);
		popView.setTag("popview");
		mapView.addView(popView);
		MapView.LayoutParams layout = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, point,
				MapView.LayoutParams.BOTTOM_CENTER);
		mapView.updateViewLayout(popView, layout);

		Button nameButton = (Button) popView.findViewById(R.id.txtBtnCinema);
		nameButton.setText(endName);
	}

	/**
	 * Selects the mode and clears every overlay, including any earlier route. It returns true only
	 * when a cached route for that mode was redrawn, which tells the caller it need not search.
	 */
	private boolean showCachedRoute(int route) {
		boolean ret = false;

		mapView.getOverlays().clear();
		travelMode = route;

		if (routeOverlays[route] != null) {
			mapView.getOverlays().add(routeOverlays[route]);
			mapView.refresh();
			ret = true;
		}

		return ret;
	}

	/**
	 * A null overlay changes nothing. A matching travelMode puts only this overlay on the map and
	 * flips to result child 1; otherwise the overlay stays cached for a later switch to that mode.
	 */
	public final void setRouteOverlay(int route, Overlay overlay) {
		if (overlay != null) {
			routeOverlays[route] = overlay;

			if (travelMode == route) {
				if (mapView != null && mapView.getOverlays() != null) {
					mapView.getOverlays().clear();
					mapView.getOverlays().add(overlay);
					mapView.refresh();
				}

				this.resultFlipper.setDisplayedChild(1);
			}
		}
	}

	/**
	 * Each branch either redraws the cached route and shows flipper child 1, or shows child 0 and
	 * starts a search. It then gives the chosen button its "_on" background and resets the other
	 * two.
	 */
	final void onModeSelected(View v) {

		// startPoint or endPoint stays null when the intent gave zero coordinates, and the nodes
		// are built from them as they are.
		MKPlanNode start = new MKPlanNode();
		start.pt = startPoint;

		MKPlanNode end = new MKPlanNode();
		end.pt = endPoint;

		if (walkButton.equals(v)) {

			if (!this.showCachedRoute(walkMode)) {
				this.resultFlipper.setDisplayedChild(0);
				// Walking and driving searches pass AppState.city for both ends; the transit
				// search takes the city once.
				search.walkingSearch(AppState.city, start, AppState.city, end);
			} else {
				this.resultFlipper.setDisplayedChild(1);
			}

			walkButton.setBackgroundResource(R.drawable.button_16_on);
			driveButton.setBackgroundResource(R.drawable.button_17);
			transitButton.setBackgroundResource(R.drawable.button_18);
		} else if (driveButton.equals(v)) {
			if (!this.showCachedRoute(driveMode)) {
				this.resultFlipper.setDisplayedChild(0);
				search.drivingSearch(AppState.city, start, AppState.city, end);
			} else {
				this.resultFlipper.setDisplayedChild(1);
			}

			walkButton.setBackgroundResource(R.drawable.button_16);
			driveButton.setBackgroundResource(R.drawable.button_17_on);
			transitButton.setBackgroundResource(R.drawable.button_18);
		} else if (transitButton.equals(v)) {
			if (!this.showCachedRoute(transitMode)) {
				this.resultFlipper.setDisplayedChild(0);
				search.transitSearch(AppState.city, start, end);
			} else {
				this.resultFlipper.setDisplayedChild(1);
			}

			walkButton.setBackgroundResource(R.drawable.button_16);
			driveButton.setBackgroundResource(R.drawable.button_17);
			transitButton.setBackgroundResource(R.drawable.button_18_on);
		}
	}

	public void clickBtnLocation(View v) {
		if (mapView != null && startPoint != null) {
			mapView.getController().animateTo(startPoint);
		}
	}

	public void clickBtnPop(View v) {
	}

	private BDLocationListener locationListener = new RoutePlanLocationListener(this);

	private MKSearchListener searchListener = new MapSearchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_routeplan);

		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(false);
		mapView.setDoubleClickZooming(true);
		mapView.getController().setZoom(15.0F);

		// The mode defaults to 0, walking, when the intent has no "route" extra; a value outside 0
		// to 2 selects no mode, so no search starts.
		int type = getIntent().getIntExtra("route", 0);

		endName = getIntent().getStringExtra("name");
		double startLatitude = getIntent().getDoubleExtra("SLatitude", 0);
		double startLongitude = getIntent().getDoubleExtra("SLongitude", 0);
		double endLatitude = getIntent().getDoubleExtra("ELatitude", 0);
		double endLongitude = getIntent().getDoubleExtra("ELongitude", 0);

		// A zero latitude or longitude counts as absent and leaves the point null; an intent
		// without SLatitude reads 0, so it gets no startPoint.
		if (startLatitude != 0 && startLongitude != 0) {
			// Degrees become integer microdegrees; for example, 31.5 becomes 31500000.
			startPoint = new GeoPoint((int) (startLatitude * 1E6), (int) (startLongitude * 1E6));
		}
		if (endLatitude != 0 && endLongitude != 0) {
			endPoint = new GeoPoint((int) (endLatitude * 1E6), (int) (endLongitude * 1E6));
		}

		locateButton = (Button) findViewById(R.id.locationButton);

		// Only users following their location get the route UI. For everyone else the header, mode buttons and results are
		// hidden, and the map shows only the end point.
		locationDisabled = !AppState.followingLocation;

		AppApplication app = (AppApplication) this.getApplication();
		search = new MKSearch();
		// The listener is set at init, before onModeSelected can start a search later in this
		// method.
		search.init(app.mapManager, searchListener);

		resultFlipper = (MyViewFlipper) findViewById(R.id.resultFlipper);

		driveButton = (Button) findViewById(R.id.drivingRouteBtn);
		transitButton = (Button) findViewById(R.id.transitRouteBtn);
		walkButton = (Button) findViewById(R.id.walkingRouteBtn);

		MapClickListener clickListener = new MapClickListener(this);

		driveButton.setOnClickListener(clickListener);
		transitButton.setOnClickListener(clickListener);
		walkButton.setOnClickListener(clickListener);

		// No search starts in this branch, so routeOverlays stays empty.
		if (locationDisabled) {
			headerLayout.setVisibility(View.GONE);

			locateButton.setVisibility(View.GONE);
			if (endPoint != null) {
				mapView.getController().setCenter(endPoint);
			}

			resultFlipper.setVisibility(View.GONE);

			driveButton.setVisibility(View.GONE);
			transitButton.setVisibility(View.GONE);
			walkButton.setVisibility(View.GONE);
		} else {

			// The start marker exists only in this branch, which is why RoutePlanLocationListener
			// checks it for null.
			startMarker = new ImageView(this);
			startMarker.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			startMarker.setImageResource(R.drawable.mark_location);
			mapView.addView(startMarker);

			// The marker is first placed at the stored location and the map centred there; a
			// startPoint from the intent then overrides the centre.
			if (AppState.fallbackLocation != null) {
				GeoPoint gp = new GeoPoint(
						(int) (AppState.fallbackLocation.getLatitude() * 1E6),
						(int) (AppState.fallbackLocation.getLongitude() * 1E6));

				mapView.getController().setCenter(gp);

				MapView.LayoutParams layout = new MapView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, gp,
						MapView.LayoutParams.CENTER);

				mapView.updateViewLayout(startMarker, layout);
			}

			if (!AppState.followingLocation) {
				startMarker.setVisibility(View.GONE);
				locateButton.setVisibility(View.GONE);
			}

			if (startPoint != null) {
				mapView.getController().setCenter(startPoint);
			}

			// This starts the first search for the requested mode, since nothing is cached yet.
			if (type == walkMode) {
				this.onModeSelected(walkButton);
			} else if (type == driveMode) {
				this.onModeSelected(driveButton);
			} else if (type == transitMode) {
				this.onModeSelected(transitButton);
			}
		}

		// The end popup is shown in both branches whenever an end point was given.
		if (endPoint != null) {
			this.showPopup(endPoint);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.destroy();
		// The search object is released together with the map view.
		search.destory();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	protected void onPause() {
		// Location updates run only while the screen is visible; onResume restarts them with the
		// same listener.
		LocationHelper.getInstance(getApplicationContext()).stopLocation(locationListener);
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		LocationHelper.getInstance(getApplicationContext()).startLocation(locationListener);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
