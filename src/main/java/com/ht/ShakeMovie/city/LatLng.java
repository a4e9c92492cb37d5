/*
 * Parses a "lat,lng" string into doubles; any part that is missing or fails to parse stays 0.
 */
package com.ht.ShakeMovie.city;

final class LatLng {
	double lat = 0;
	double lng = 0;
	
	LatLng(String latLng) {
		if (latLng != null && latLng.contains(",")) {
			try {
				String[] arr = latLng.split(",");
				lat = Double.parseDouble(arr[0]);
				lng = Double.parseDouble(arr[1]);
			} catch (Exception e) {}
		}
	}
}
