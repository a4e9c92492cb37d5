// Stand-in for the Baidu location SDK: a device whose fix comes from system properties
// location.latitude, location.longitude and location.city (optional: location.district,
// location.street). Each start()/requestLocation() while started posts that fix to the
// registered listeners on the main thread, and while started it is posted again every scan span
// (LocationClientOption.setScanSpan, when 1000 ms or more), read afresh from the properties; with
// latitude or longitude unset nothing is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliverFix();
			scheduleScan();
		}
	};

	/**
	 * The context is ignored in this stub, while the SDK's LocationClient uses it to bind its
	 * location service.
	 */
	public LocationClient(Context context) {
	}

	/**
	 * The key is dropped here, while the SDK checks it before it gives fixes.
	 */
	public void setAK(String key) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		deliverFix();
		scheduleScan();
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(scan);
	}

	private void scheduleScan() {
		mainHandler.removeCallbacks(scan);
		if (started && option != null && option.scanSpan >= 1000) {
			mainHandler.postDelayed(scan, option.scanSpan);
		}
	}

	public void requestLocation() {
		if (started) {
			deliverFix();
		}
	}

	private void deliverFix() {
		String lat = System.getProperty("location.latitude");
		String lng = System.getProperty("location.longitude");
		if (lat == null || lng == null) {
			return;
		}
		final BDLocation fix = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
				System.getProperty("location.city"), System.getProperty("location.district"),
				System.getProperty("location.street"));
		mainHandler.post(() -> {
			if (!started) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
		});
	}
}
