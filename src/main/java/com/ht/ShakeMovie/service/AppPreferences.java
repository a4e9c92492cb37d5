/*
 * Static store for the app's persisted settings on the default SharedPreferences. It holds the
 * signed-in user profile under a fixed set of user_ keys, the location and address, cached city
 * movie and cinema payloads with their store times, one-shot guide and survey flags, and
 * comma-joined string lists. initUser must run first, because it binds the shared prefs handle
 * that every other method uses. Every write goes through its own editor and a synchronous commit.
 */
package com.ht.ShakeMovie.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.model.UserProfile;

import java.util.ArrayList;

import will.util.StringUtils;

/**
 * 应用的各种持久化数据存取。
 * 
 */
public final class AppPreferences {

	/**
	 * Null until initUser runs; any other call before that throws NullPointerException.
	 */
	private static SharedPreferences prefs = null;
	
	/**
	 * 获取缓存的购票条款，如果没有或者已经超过30天，就返回null
	 */
	public static String getBuyClauses() {
		// The store time is in seconds, as written by saveBuyClauses; if it was never saved it is
		// 0, so elapsed is huge and null is returned. The limit is 30 × 24 × 3600 = 2,592,000
		// seconds, so clauses saved ten days ago (864,000 s) are still returned.
		long storeTime = prefs.getLong("buy_clauses_time", 0);
		long timeNow = System.currentTimeMillis() /1000;
		
		long elapsed = timeNow - storeTime;
		if (elapsed > 30 *24 * 3600)
			return null;
		return prefs.getString("buy_clauses", null);
	}
	
	public static UserProfile getUser() {
		// Fields missing from storage fall back to false, null or 0, so with no saved user this
		// returns an empty profile whose ready flag is false.
		UserProfile user = new UserProfile();

		user.ready = prefs.getBoolean("user_isLogoned", false);
		user.uid = prefs.getString("user_id", null);
		user.username = prefs.getString("user_name", null);
		user.deviceId = prefs.getString("user_deviceId", null);
		user.pwdMd5 = prefs.getString("", null);
		user.nickname = prefs.getString("user_nickName", null);
		user.mobile = prefs.getString("user_mobile", null);
		user.email = prefs.getString("user_email", null);
		user.randomUser = prefs.getBoolean("user_randomUser", false);
		user.randomNameChanged = prefs.getBoolean("user_randomNameChanged", false);
		user.passwordSet = prefs.getBoolean("user_passwordSet", false);
		user.lastLogin = prefs.getLong("user_lastLogon", 0);
		user.createTime = prefs.getLong("user_createTime", 0);
		user.lastLogoff = prefs.getLong("user_lastLogoff", 0);
		user.points = prefs.getString("user_points", null);
		user.tasks = prefs.getString("user_tasks", null);
		user.taskUrl = prefs.getString("user_taskUrl", null);
		user.taskTitle = prefs.getString("user_taskTitle", null);
		user.updateTime = prefs.getLong("user_updateTime", 0);
		
		return user;
	}

	public static UserProfile initUser(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return getUser();
	}

	public static void clearUser() {
		// The keys removed here must match those read in getUser and written in saveUser; a new
		// profile field needs all three updated.
		SharedPreferences.Editor editor = prefs.edit();

		editor.remove("user_isLogoned");
		editor.remove("user_id");
		editor.remove("user_name");
		editor.remove("user_deviceId");
		editor.remove("");
		editor.remove("user_nickName");
		editor.remove("user_mobile");
		editor.remove("user_email");
		editor.remove("user_randomUser");
		editor.remove("user_randomNameChanged");
		editor.remove("user_passwordSet");
		editor.remove("user_lastLogon");
		editor.remove("user_createTime");
		editor.remove("user_lastLogoff");
		editor.remove("user_points");
		editor.remove("user_tasks");
		editor.remove("user_taskUrl");
		editor.remove("user_taskTitle");
		editor.remove("user_updateTime");
		
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}
	
	public static void setVersionCode(int versionCode) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("versionCode", versionCode);
		editor.commit();
	}

	public static int getVersionCode() {
		// Returns -1 when no version code has been stored yet.
		return prefs.getInt("versionCode", -1);
	}
	
	public static void setFirstInstallTime(long firstInstallTime) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("firstInstallTime", firstInstallTime);
		editor.commit();
	}

	public static long getFirstInstallTime() {
		return prefs.getLong("firstInstallTime", 0);
	}
	
	public static void saveUser(UserProfile user) {
		// This editor is created before clearUser commits its own removals; its puts are committed
		// afterwards, so the clear does not undo the new values.
		SharedPreferences.Editor editor = prefs.edit();

		// 换了用户时先清除旧用户的数据
		String userId = prefs.getString("user_id", null);
		// A saved id of u1 with an incoming u2, or with an incoming null uid, clears the old
		// profile first; an unchanged id or no saved id skips the clear.
		if (userId != null && !userId.equals(user.uid))
			clearUser();
		
		// Nullable strings are removed instead of stored, so getUser reads them back as null;
		// booleans and longs are always written.
		editor.putBoolean("user_isLogoned", user.ready);
		if (user.uid != null)
			editor.putString("user_id", user.uid);
		else
			editor.remove("user_id");
		if (user.username != null)
			editor.putString("user_name", user.username);
		else
			editor.remove("user_name");
		if (user.deviceId != null)
			editor.putString("user_deviceId", user.deviceId);
		else
			editor.remove("user_deviceId");
		if (user.pwdMd5 != null) 
			editor.putString("", user.pwdMd5);
		else
			editor.remove("");
		if (user.nickname != null)
			editor.putString("user_nickName", user.nickname);
		else
			editor.remove("user_nickName");
		if (user.mobile != null)
			editor.putString("user_mobile", user.mobile);
		else
			editor.remove("user_mobile");
		if (user.email != null)
			editor.putString("user_email", user.email);
		else
			editor.remove("user_email");
		editor.putBoolean("user_randomUser", user.randomUser);
		editor.putBoolean("user_randomNameChanged", user.randomNameChanged);
		editor.putBoolean("user_passwordSet", user.passwordSet);
		editor.putLong("user_lastLogon", user.lastLogin);
		editor.putLong("user_createTime", user.createTime);
		editor.putLong("user_lastLogoff", user.lastLogoff);
		if (user.points != null)
			editor.putString("user_points", user.points);
		else
			editor.remove("user_points");
		if (user.tasks != null)
			editor.putString("user_tasks", user.tasks);
		else
			editor.remove("user_tasks");
		if (user.taskTitle != null)
			editor.putString("user_taskTitle", user.taskTitle);
		else
			editor.remove("user_taskTitle");
		if (user.taskUrl != null)
			editor.putString("user_taskUrl", user.taskUrl);
		else
			editor.remove("user_taskUrl");
		editor.putLong("user_updateTime", user.updateTime);
		
		editor.commit();
	}

	public static void setDataVersion(String dataVersion) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("dataVersion", dataVersion);
		editor.commit();
	}

	public static String getDataVersion() {
		return prefs.getString("dataVersion", null);
	}
	
	public static void saveCityMovies(String cityMovie, long storeMovieTime) {
		// Payload and store time go into one commit so they stay in step; getStoreMovieTime
		// returns 0 if nothing was ever saved.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("city_movie", cityMovie);
		editor.putLong("storeMovieTime", storeMovieTime);
		editor.commit();
	}
	
	public static void saveLocation(String lat, String longi) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lat", lat);
		editor.putString("longi", longi);
		// The location time is in milliseconds, unlike the seconds used for the buy clauses.
		editor.putLong("locationTime", System.currentTimeMillis());
		editor.commit();
	}

	public static void setUseCurrentLocation(boolean useCurrentLocation) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isUseCurrentLocation", useCurrentLocation);
		editor.commit();
	}

	public static boolean isUseCurrentLocation() {
		// Defaults to true when never set.
		return prefs.getBoolean("isUseCurrentLocation", true);
	}

	/**
	 * 保存地址，返回地址是否有变化
	 */
	public static boolean saveAddress(String city, String district, String street) {
		// city must be non-null because it is dereferenced. A null district or street never counts
		// as a change, but once something else has changed it removes the stored value. Example:
		// stored A/B with a call of (A, null, null) writes nothing and keeps B.
		boolean changed = (!city.equals(prefs.getString("city", null))) ||
			(district != null && !district.equals(prefs.getString("district", null))) ||
			(street != null && !street.equals(prefs.getString("street", null)));

		if (changed) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("city", city);
			if (district != null)
				editor.putString("district", district);
			else
				editor.remove("district");
			if (street != null)
				editor.putString("street", street);
			else
				editor.remove("street");
			editor.commit();
		}
		return changed;
	}

	
	/**
	 * 保存购票条款及保存时间
	 */
	public static void saveBuyClauses(String clause) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("buy_clauses", clause);
		// Stored in seconds, not milliseconds, to match the comparison in getBuyClauses.
		editor.putLong("buy_clauses_time", System.currentTimeMillis() /1000);
		editor.commit();
	}

	/**
	 * 清除购票条款及相关信息
	 */
	public static void clearBuyClauses() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("buy_clauses");
		editor.remove("" + AppState.getAuthKey());
		editor.commit();
	}
	
	public static void setOtherCity(String city) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("otherCity", city);
		editor.commit();
	}
	
	public static String getOtherCity() {
		return prefs.getString("otherCity", null);
	}
	
	public static String getCity() {
		return prefs.getString("city", null);
	}
	
	public static String getDistrict() {
		return prefs.getString("district", null);
	}
	
	public static String getStreet() {
		return prefs.getString("street", null);
	}

	public static String getLat() {
		return prefs.getString("lat", null);
	}
	
	public static String getLongitude() {
		return prefs.getString("longi", null);
	}
	
	public static void setMemoryCacheCityKey(String city) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("memoryCacheCityKey", city);
		editor.commit();
	}

	public static String getMemoryCacheCityKey() {
		return prefs.getString("memoryCacheCityKey", null);
	}
	
	public static String getCityMovie() {
		return prefs.getString("city_movie", null);
	}

	public static long getStoreMovieTime() {
		return prefs.getLong("storeMovieTime", 0);
	}

	public static void saveCinemas(String cityCinema, long storeTime) {
		// Uses the same pairing as saveCityMovies: payload and caller-supplied time in one commit.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("city_cinema", cityCinema);
		editor.putLong("cinemaStoreTime", storeTime);
		editor.commit();
	}

	public static String getCityCinema() {
		return prefs.getString("city_cinema", null);
	}

	public static long getCinemaStoreTime() {
		return prefs.getLong("cinemaStoreTime", 0);
	}
	
	
	public static void setCacheDate(String cacheDate) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cacheDate", cacheDate);
		editor.commit();
	}
	
	public static String getCacheDate() {
		return prefs.getString("cacheDate", null);
	}
	
	
	/**
	 * The show flags default to true and are set to false once marked, so each guide or survey is
	 * offered until its marker runs.
	 */
	public static void markSurveyShown() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("survey", false);
		editor.commit();
	}
	
	public static boolean shouldShowSurvey() {
		return prefs.getBoolean("survey", true);
	}
	
	
	public static void markGuideShown() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("guide", false);
		editor.commit();
	}
	
	public static boolean shouldShowGuide() {
		return prefs.getBoolean("guide", true);
	}
	
	
	public static void markGuideSqShown() {
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("guideSq", false);
		editor.commit();
		
	}
	
	public static boolean shouldShowGuideSq() {
		
		return prefs.getBoolean("guideSq", true);
		
	}
	
	
	public static void setCityDataTime(long cityDataTime) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("cityDataTime", cityDataTime);
		editor.commit();
	}
	
	public static long getCityDataTime() {
		return prefs.getLong("cityDataTime", 0);
	}
	
	public static String getPrefString(String id) {

		// Raw lookup of any string key; returns null when the key is absent.
		return prefs.getString(id, null);
		
	}
	

	public static void setUserPasswordSet(UserProfile user) {
		// Writes only this one flag from the profile and leaves the other user keys unchanged.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("user_passwordSet", user.passwordSet);
		editor.commit();
	}
	
	public static void setUserLogoned(UserProfile user) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("user_isLogoned", user.ready);
		editor.commit();
	}
	
	
	public static void clearCityDataTime() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("cityDataTime");
		editor.commit();
	}

	
	public static void putFormattedString(String key, String prefix, String value, String postfix) {
		SharedPreferences.Editor editor = prefs.edit();
		// Stored as prefix,value,postfix, so (k, a, b, c) stores a,b,c; commas inside the parts
		// make the pieces impossible to separate again.
		editor.putString(key, prefix + "," + value + "," + postfix);
		editor.commit();
	}
	
	
	public static void removePref(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	
	public static ArrayList getStringList(String name) {
		// Returns null when the list was never saved or was saved as null, and an empty list for
		// the 0 marker.
		String joined = prefs.getString("" + name, null);
		if (joined == null)
			return null;
		
		ArrayList list = new ArrayList();
		// "0" 表示保存的是空列表
		if ("0".equals(joined))
			return list;
		
		// String.split drops trailing empty strings, so a stored a,, comes back as [a]; elements
		// are returned as strings.
		String[] arr = joined.split(",");
		for (String s: arr) {
			list.add(s);
		}
		
		return list;
	}
	
	
	public static void saveList(ArrayList list, String name) {
		SharedPreferences.Editor editor = prefs.edit();
		// A null list removes the entry, an empty list stores the 0 marker, and anything else is
		// comma-joined; an element containing a comma reads back as several.
		if (list == null)
			editor.remove("" + name);
		else if (list.size() > 0) {
			String joined = StringUtils.joinList(list, ",");
			editor.putString("" + name, joined);
		} else
			editor.putString("" + name, "0");
		editor.commit();
	}
}
