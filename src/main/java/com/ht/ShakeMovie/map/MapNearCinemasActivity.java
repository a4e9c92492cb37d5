/*
 * Shows nearby cinemas both as markers on a map and as a sectioned list, with a view flipper
 * switching between the two. onCreate builds the map, the overlay, the location marker and the
 * list. Each onResume starts location updates and a fresh CinemaLoadTask, which fills the cinema
 * fields and then refreshes the overlay and the adapter. The helper listeners for location, the
 * region dialog and list taps read and write this activity's package-private fields directly, so
 * those fields are the state they share.
 */
package com.ht.ShakeMovie.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.BaseActivity;
import com.ht.ShakeMovie.CinemaInfoActivity;
import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.adapter.PinnedTicketAdapter;

import java.util.ArrayList;

import will.location.LocationHelper;
import will.widget.MyViewFlipper;
import will.widget.pinnedHeader.PinnedHeaderListView;

public class MapNearCinemasActivity extends BaseActivity {
	public MapView mapView;
	CinemaOverlay overlay = null;
	private Button locationButton;
	ImageView locationMarker;
	private MyViewFlipper viewFlipper;
	PinnedHeaderListView cinemaListView;
	PinnedTicketAdapter adapter;
	private CinemaLoadTask loadTask;

	/**
	 * CinemaLoadTask replaces this with MovieApi.cinemas; a null or empty value makes it show an
	 * error instead of markers.
	 */
	ArrayList cinemas = new ArrayList();
	/**
	 * These are the list rows in the position order that CinemaItemClickListener indexes into; the
	 * list is passed to MovieGrouper while loading.
	 */
	ArrayList filteredCinemas = new ArrayList();
	ArrayList nearbyCinemas;
	/**
	 * Holds the region dialog's choices; RegionClickListener treats the picked index as a section
	 * index of the adapter.
	 */
	String[] regionNames;
	/**
	 * Records whether the map has been moved to a location fix since the last onResume. It is
	 * reset there so that each resume recentres the map once.
	 */
	boolean centered;

	private BDLocationListener locationListener = new NearCinemasLocationListener(
			this);

	/**
	 * Cancels a task that is still running so that, as AsyncTask does for cancelled tasks, its
	 * onPostExecute never applies old results. The progress indicator the task showed is always
	 * hidden.
	 */
	private void resetLoadTask() {
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		hideProgress();
	}

	/**
	 * CinemaInfoActivity receives the id under the "cinemaId" extra.
	 */
	void openCinemaInfo(String cinemaId) {
		Intent intent = new Intent(MapNearCinemasActivity.this,
				CinemaInfoActivity.class);
		intent.putExtra("cinemaId", cinemaId);
		startActivity(intent);
	}

	public void clickBtnLocation(View v) {
		if (mapView != null && AppState.fallbackLocation != null) {
			// Degrees are converted to the map's integer microdegrees; for example, latitude 31.5
			// becomes 31500000.
			mapView.getController().animateTo(
					new GeoPoint((int) (AppState.fallbackLocation.getLatitude() * 1E6),
							(int) (AppState.fallbackLocation.getLongitude() * 1E6)));
		}
	}

	public void clickBtnPop(View v) {
		// A tag such as "pop42" yields the cinema id "42"; views without such a tag are ignored.
		if (v.getTag() != null && ((String) v.getTag()).startsWith("pop")) {
			openCinemaInfo(((String) v.getTag()).substring(3));
		}
	}

	public void clickBtnQuyu(View v) {
		// Picking a region scrolls the list to that section through RegionClickListener.
		new AlertDialog.Builder(this)
				.setTitle("区域")
				.setItems(regionNames, new RegionClickListener(this))
				.setNegativeButton("取消", null).show();
	}

	public void clickBtnSwitchList(View v) {
		viewFlipper.setDisplayedChild(0);
	}

	public void clickBtnSwitchMap(View v) {
		viewFlipper.setDisplayedChild(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_findcinema);

		this.initTitleBar();

		locationButton = (Button) findViewById(R.id.locationButton);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(false);
		mapView.setDoubleClickZooming(true);
		mapView.getController().setZoom(14.0F);

		// The drawable needs bounds before the overlay draws it; without them it has zero size.
		Drawable marker = getResources().getDrawable(R.drawable.mark_cinema);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());

		overlay = new CinemaOverlay(this, marker);
		mapView.getOverlays().add(overlay);

		// This plain child view is positioned by a geo point. NearCinemasLocationListener moves
		// it, and CinemaOverlay.refreshMarkers detaches and re-adds it.
		locationMarker = new ImageView(this);
		locationMarker
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		locationMarker.setImageResource(R.drawable.mark_location);
		mapView.addView(locationMarker);

		// Until a fix arrives, the map centres on the stored location, if there is one.
		if (AppState.fallbackLocation != null) {
			GeoPoint gp = new GeoPoint(
					(int) (AppState.fallbackLocation.getLatitude() * 1E6),
					(int) (AppState.fallbackLocation.getLongitude() * 1E6));

			mapView.getController().setCenter(gp);

			MapView.LayoutParams layout = new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gp,
					MapView.LayoutParams.CENTER);

			mapView.updateViewLayout(locationMarker, layout);
		}

		// When location is not followed, both the marker and the recentre button are hidden.
		if (!AppState.followingLocation) {
			locationMarker.setVisibility(View.GONE);
			locationButton.setVisibility(View.GONE);
		}

		viewFlipper = (MyViewFlipper) findViewById(R.id.viewFlipper);
		cinemaListView = (PinnedHeaderListView) findViewById(R.id.cinemaListView);
		adapter = new PinnedTicketAdapter(MapNearCinemasActivity.this);
		cinemaListView.setAdapter(adapter);
		cinemaListView.setOnItemClickListener(new CinemaItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		resetLoadTask();
		releaseResources();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Location updates stop while the screen is hidden; onResume restarts them with the same
		// listener instance.
		LocationHelper.getInstance(getApplicationContext()).stopLocation(
				locationListener);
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
		LocationHelper.getInstance(getApplicationContext()).startLocation(
				locationListener);
		// Cleared so that the next location fix recentres the map once.
		centered = false;
		mapView.onResume();
		// Any task left from an earlier resume is cancelled before a new one starts, so the
		// cinemas are reloaded on every resume.
		resetLoadTask();
		loadTask = (CinemaLoadTask) new CinemaLoadTask(this).execute();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view saves its own state alongside the activity's state and restores it in
		// onRestoreInstanceState.
		mapView.onSaveInstanceState(outState);
	}
}
