/*
 * Static holder for process-wide values. init fills the server settings once. The location
 * callbacks keep the latest fix and the located city, and followingLocation decides whether those
 * replace the selected city and the request position. initDeviceId derives the device key from
 * ANDROID_ID, and the Tencent and Weibo clients are created the first time they are asked for.
 */
package com.ht.ShakeMovie;

import android.content.Context;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.ht.ShakeMovie.model.GeoPointDegrees;
import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;
import com.tencent.tauth.d;
import com.weibo.sdk.android.Weibo;

import java.util.ArrayList;
import java.util.HashMap;

import will.util.AppUtils;
import will.util.Md5Util;

/**
 * State shared by the whole app: server settings, the current user, the selected city and
 * position, and the device key sent with every request.
 */
public final class AppState {
	/** The current user. */
	public static UserProfile currentUser;

	/**
	 * Root of apiUrl, serverUrl and shareUrlTemplate; init sets all of them together.
	 */
	public static String baseUrl;
	/**
	 * baseUrl followed by /api; init also uses its null state as the flag that settings are still
	 * unset.
	 */
	public static String apiUrl;
	/** Host of the stat URLs (StatReporter); the same as baseUrl. */
	public static String serverUrl;
	/**
	 * Read from the API_VERSION meta-data as a number.
	 */
	public static float apiVersion;
	public static String umengChannel;
	/** The WeChat app id (a placeholder, like the QQ one QQWeiboPostTask sends). */
	public static String weixinAppId = "YOUR_WX_APP_ID";
	/**
	 * AppApplication.onCreate passes this key to the map engine's init.
	 */
	public static String baiduApiKey;
	/** Share link with one %s (the share id); "&to=" is appended to it. */
	public static String shareUrlTemplate;
	/** Sent as to= for share channels 0 (Sina), 1, 2 (QQ) and 3 (WeChat). */
	public static final String[] shareChannels = { "0", "1", "2", "3" };

	/** The selected city name, sent with every request. */
	public static String city;
	/** The position sent with requests: the fix while following location, else the chosen city. */
	public static GeoPointDegrees fallbackLocation;
	/** Following the located city and position; set by setFollowingLocation. */
	public static boolean followingLocation = true;
	/** The connection goes through the CMWAP proxy. */
	public static boolean isCmwap;
	/** The connection goes through the CTWAP proxy. */
	public static boolean isCtwap;
	public static boolean isDebug = false;
	/** Update check is offered (last "more" menu row, channel report). */
	public static boolean updateCheckEnabled = true;
	/** The city list is present locally. */
	public static boolean isInitialized;

	/**
	 * deviceUuid holds ANDROID_ID, deviceKey holds the same string, and authKey holds its MD5;
	 * initDeviceId sets all three together.
	 */
	public static String deviceUuid;
	public static String deviceKey;
	private static String authKey;

	/** Shake results (Profile), synchronized on the list itself. */
	public static final ArrayList cachedMovies = new ArrayList();
	/** City name to a Movie marking whether the server serves that city. */
	public static final HashMap lookupCache = new HashMap();
	/** Movie preference flags; index 2 and up are movieGenres[i - 2]. */
	public static int[] moviePrefs;
	/**
	 * Nine genres at offset 2, so moviePrefs needs eleven slots to cover them all: index 10 maps
	 * to movieGenres[8].
	 */
	public static final String[] movieGenres = { "", "", "", "", "", "", "", "", "" };

	/** Ticket tab keys: 0 group-buy, 1 seat selection, 2 e-ticket. */
	public static final String[] orderTypeNames = { "团购", "选座", "兑换券" };
	/** Sent as pay= for pay modes 0 to 3. */
	public static final String[] payChannelCodes = { "0", "1", "2", "3" };
	/**
	 * Pay mode codes, in the same order as payChannelCodes and payMethodLabels.
	 */
	public static final int[] payMethods = { 0, 1, 2, 3 };
	/** "name\n#note" for each pay mode. */
	public static final String[] payMethodLabels = { "", "", "", "" };
	/**
	 * One icon id for each of the four pay modes; every entry is 0 as created.
	 */
	public static final int[] payIconResIds = new int[4];

	/** The located city and position; null before the first fix. */
	private static String currentCity;
	private static GeoPointDegrees location;

	private static d tencent;
	private static Weibo weibo;

	/**
	 * Server settings from the manifest meta-data, set once. A system property api.baseUrl, when
	 * set, takes the place of the host that API_SERVER names.
	 */
	public static void init(Context context) {
		// Config is set up only once, while apiUrl is still null.
		if(AppState.apiUrl==null)
		{
		    // Any value other than "dev", including a missing one, picks the non-dev host, because
		    // the string compare handles null.
		    String apiServer = AppUtils.getMetaData(context, "API_SERVER");
			String baseUrl = "dev".equals(apiServer) ? "https://d1.api-host.example" : "https://d.api-host.example";
			baseUrl = System.getProperty("api.baseUrl", baseUrl);
			AppState.baseUrl =baseUrl;
			
	        // For example, a base X gives X/api.
	        AppState.apiUrl = String.format("%s/api",baseUrl);
	        AppState.umengChannel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
	        AppState.apiVersion = AppUtils.getMetaValue(context, "API_VERSION");
			AppState.serverUrl = baseUrl;
			AppState.shareUrlTemplate = baseUrl + "/share?sid=%s";
		}
	}

	public static void setCity(String name) {
		city = name;
	}

	public static void setFallbackLocation(double latitude, double longitude) {
		// A new point is built on every call, so code still holding the old fallbackLocation keeps
		// the old value.
		GeoPointDegrees point = new GeoPointDegrees();
		point.setLatitude(latitude);
		point.setLongitude(longitude);
		fallbackLocation = point;
	}

	/**
	 * Returns the request position, not the last fix held in location.
	 */
	public static GeoPointDegrees getLocation() {
		return fallbackLocation;
	}

	/**
	 * Keeps the fix and stores it; while following location it becomes the request position.
	 */
	public static void onLocationReceived(BDLocation fix) {
		GeoPointDegrees point = new GeoPointDegrees();
		point.setLatitude(fix.getLatitude());
		point.setLongitude(fix.getLongitude());
		location = point;
		// Stored as strings; finishSplash parses them back with Double.parseDouble.
		AppPreferences.saveLocation(String.valueOf(fix.getLatitude()), String.valueOf(fix.getLongitude()));
		if (followingLocation)
			fallbackLocation = point;
	}

	/**
	 * Keeps the located city name, cut by its last character as LocationReceiver cuts it, and
	 * stores the address. The selected city takes it only while there is none.
	 */
	public static void onCityChanged(BDLocation fix) {
		String name = fix.getCity();
		// Keeps the first n-1 characters of an n-character name. The name must be non-null, which
		// StartupLocationReceiver checks first; an empty name makes substring throw.
		currentCity = name.substring(0, name.length() - 1);
		AppPreferences.saveAddress(currentCity, fix.getDistrict(), fix.getStreet());
		if (city == null)
			city = currentCity;
	}

	/** The located city name, null before the first fix. */
	public static String getCityName() {
		return currentCity;
	}

	/** Turns following location on (the located city and fix become current) or off. */
	public static void setFollowingLocation(boolean following) {
		followingLocation = following;
		// Turning following off leaves city and fallbackLocation as they are. Turning it on copies
		// each located value across, but only if that value is known.
		if (following) {
			if (currentCity != null)
				city = currentCity;
			if (location != null)
				fallbackLocation = location;
		}
	}

	/**
	 * Forgets the located city and fix but leaves city and fallbackLocation untouched, so
	 * setFollowingLocation(true) changes nothing until a new fix arrives.
	 */
	public static void clearLastLocation() {
		currentCity = null;
		location = null;
	}

	public static void checkWapProxy() {
		// Needs AppApplication to have set its instance already.
		Context context = AppApplication.getInstance();
		isCmwap = AppUtils.isCmwap(context);
		isCtwap = AppUtils.isCtwap(context);
	}

	/** The device key sent as uid; null until initDeviceId. */
	public static String getAuthKey() {
		return authKey;
	}

	public static void initDeviceId(Context context) {
		// String.valueOf turns a null ANDROID_ID into the text "null" before hashing, so the hash
		// call does not fail on null.
		deviceUuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceKey = deviceUuid;
		authKey = Md5Util.md5(String.valueOf(deviceUuid));
	}

	/** The orderTypeNames index of a ticket's order type code. */
	public static int mapOrderType(int ticketType) {
		// Returns the code unchanged and uses it as the index, so it must lie between 0 and 2 to
		// index orderTypeNames.
		return ticketType;
	}

	public static d getTencent(Context context) {
		// Built once and then reused. It holds the application context, so no activity is kept
		// alive by it.
		if (tencent == null)
			tencent = new d(null, context.getApplicationContext());
		return tencent;
	}

	public static boolean isTencentReady() {
		// True only once getTencent has been called; this check never creates the client.
		return tencent != null;
	}

	public static Weibo getWeibo() {
		// Created on first use, the same way as getTencent, with both arguments null.
		if (weibo == null)
			weibo = new Weibo(null, null);
		return weibo;
	}
}
