/*
 * Rebuilds three static views of the cities from MovieDatabase.loadCities: a name-keyed index, the
 * names of hot cities, and text lines of name and coordinates. loadCities empties all three before
 * refilling them, so a second call replaces rather than appends. It then sets
 * AppState.isInitialized to whether any city was indexed.
 */
package com.ht.ShakeMovie.city;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.database.MovieDatabase;
import com.ht.ShakeMovie.model.Movie;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The cities the server serves, as the local database holds them.
 */
public final class CityRegistry {
	/** City name to its entry (cityId, cityName, location, hot 1 when hot). */
	public static final HashMap cityIndex = new HashMap();
	/**
	 * Names of cities whose hot field is 1, in the order the database returned them.
	 */
	public static final ArrayList hotCities = new ArrayList();
	/** "name,lat,lng" in pinyin order; the first city of each initial carries it as a fourth field. */
	public static final ArrayList<String> cityData = new ArrayList<String>();

	public static void loadCities() {
		cityIndex.clear();
		hotCities.clear();
		cityData.clear();
		String initial = null;
		for (Movie city : (ArrayList<Movie>) MovieDatabase.loadCities()) {
			// A repeated name replaces the earlier entry here but still adds a second line to
			// cityData.
			cityIndex.put(city.cityName, city);
			if (city.hot == 1)
				hotCities.add(city.cityName);
			// A city stored without a location is listed at 0,0, where GeoPointDegrees starts.
			String entry = city.cityName + "," + (city.location == null ? "0,0" : city.location.getLatitude() + "," + city.location.getLongitude());
			// The initial is added only when it differs from the previous city's, so rows must
			// arrive grouped by pinyin: pinyin starting b, b, c marks the first and third lines
			// only. An empty pinyin makes substring throw StringIndexOutOfBoundsException.
			if (!city.pinyin.substring(0, 1).toUpperCase().equals(initial)) {
				initial = city.pinyin.substring(0, 1).toUpperCase();
				entry += "," + initial;
			}
			cityData.add(entry);
		}
		AppState.isInitialized = !cityIndex.isEmpty();
	}
}
