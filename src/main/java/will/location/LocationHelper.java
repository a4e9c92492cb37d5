/*
 * Keeps one shared Baidu LocationClient set up for bd09ll coordinates, GPS, full address results,
 * no cache and a repeat scan every 2000 ms. Callers get the single instance, then call
 * startLocation and later stopLocation with the same listener, so that listener is registered and
 * removed together with the client start and stop.
 */
package will.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ht.ShakeMovie.AppState;

public final class LocationHelper {
	private static LocationHelper instance = null;
	private LocationClient bdlocationClient = null;
	private final int scanSpan = 2000;
	
	private LocationHelper(Context context) {
		super();
		
		// 初始化百度地理位置服务
		bdlocationClient = new LocationClient(context);
		bdlocationClient.setAK(AppState.baiduApiKey);
		
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.disableCache(true);
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setScanSpan(scanSpan);
		
		bdlocationClient.setLocOption(option);
	}
	
	/**
	 * The instance is created lazily on the first call, so only that call's context is kept and
	 * later contexts are ignored.
	 */
	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}
	
	public final void startLocation(BDLocationListener listener) {
		// If the client is already running, the listener passed here is not registered at all.
		if (!bdlocationClient.isStarted()) {
			bdlocationClient.registerLocationListener(listener);
			bdlocationClient.start();
			// Asks for a fix at once instead of waiting for the first scan interval.
			bdlocationClient.requestLocation();
		}
	}
	
	public final void stopLocation(BDLocationListener listener) {
		if (bdlocationClient.isStarted()) {
			bdlocationClient.unRegisterLocationListener(listener);
			bdlocationClient.stop();
		}
	}
}
