/*
 * Computes distances between coordinates through Baidu's DistanceUtil and formats a distance for
 * display.
 */
package com.ht.ShakeMovie.city;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class DistanceCalculator {

	public static double distanceBetweenCoords(double lat1, double lng1, double lat2, double lng2)
	{
		// Degrees become integer microdegrees, truncated toward zero, as GeoPoint expects; 39.915
		// becomes 39915000.
		GeoPoint point1 = new GeoPoint((int)(lat1 * 1E6), (int)(lng1 * 1E6));
		GeoPoint point2 = new GeoPoint((int)(lat2 * 1E6), (int)(lng2 * 1E6));
		return DistanceUtil.getDistance(point1, point2);
	}
	
	public static double distanceBetweenLatLngStrings(String latLng1, String latLng2)
	{
		// Unparseable strings yield coordinates of 0 through LatLng rather than an exception.
		LatLng coords1 = new LatLng(latLng1);
		LatLng coords2 = new LatLng(latLng2);
		GeoPoint geoPoint1 = new GeoPoint((int)(coords1.lat * 1E6), (int)(coords1.lng * 1E6));
		GeoPoint geoPoint2 = new GeoPoint((int)(coords2.lat * 1E6), (int)(coords2.lng * 1E6));
		return DistanceUtil.getDistance(geoPoint1, geoPoint2);
	}
	
	public static String formatDistance(double distance)
	{
		// Below 1000 the value is formatted as given; otherwise it is divided by 1000 first, so
		// 2500 is passed on as 2.5.
		if (distance < 1000) {
			return String.format("", String.format("", distance));
		} else {
			return String.format("", String.format("", distance / 1000));
		}
	}
}
