/*
 * Builds the sectioned cinema list for a pinned-header view. It starts with a leading bucket under
 * the empty key, then up to five cinemas whose ids appear in nearby, then one section per district
 * ordered by its nearest cinema. Distances from the current location are recomputed on every call.
 * grouped, sections and counts are filled in the same order, so row positions match the adapter's
 * section counts.
 */
package com.ht.ShakeMovie.city;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.model.Cinema;

import will.widget.pinnedHeader.IndexableHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MovieGrouper {

	// 按距离从近到远插入到对应分组中
	private static void insertSorted(HashMap locMap, String key, Cinema cinema) {
		// Inserts in the same way as CinemaGrouper: ascending distance, with ties placed after
		// existing entries.
		ArrayList list = (ArrayList) locMap.get(key);
		if (list == null) {
			list = new ArrayList();
			locMap.put(key, list);
		}

		if (list.size() == 0)
			list.add(cinema);
		else {
			int i = 0;
			for (Cinema c: (ArrayList<Cinema>)list) {
				if (cinema.distance < c.distance) {
					list.add(i, cinema);
					break;
				}
				i ++;
			}
			if (i == list.size())
				list.add(cinema);
		}
	}

	public static String[] groupNearbyCinemas(ArrayList grouped, ArrayList cinemas, ArrayList nearby, IndexableHeaderAdapter adapter) {
		if (grouped == null || cinemas == null)
			return null;

		grouped.clear();
		// Resetting to -1 marks every distance as not yet computed for this call, so a cinema
		// listed twice is measured only once.
		for (Cinema c: (ArrayList<Cinema>)cinemas) {
			c.distance = -1;
		}

		HashMap<String, ArrayList<Cinema>> locMap = new HashMap<String, ArrayList<Cinema>>();
		String locString = AppState.getLocation().getLatitude() + "," + AppState.getLocation().getLongitude();
		for (Cinema cinema : (ArrayList<Cinema>)cinemas) {
			if (cinema.latitude != null && cinema.longitude != null) {
				String cinemaLoc = cinema.latitude + "," + cinema.longitude;
				if (cinema.distance < 0)
					cinema.distance = DistanceCalculator.distanceBetweenLatLngStrings(locString, cinemaLoc);

				// Cinemas without coordinates stay at -1, and in any bucket they join they sort
				// ahead of every measured cinema.
				if (cinema.distance <= 10000)
					insertSorted(locMap, "", cinema);
			}

			// The listed cinemas go under the null key, apart from the "" key of those within 10 km.
			if (nearby != null && nearby.size() > 0 && nearby.contains(cinema.id))
				insertSorted(locMap, null, cinema);

			if (cinema.district == null || "".equals(cinema.district))
				cinema.district = "";
			insertSorted(locMap, cinema.district, cinema);
		}

		String[] sections = null;
		int nearbyCount = 0;
		int latestCount = 0;
		if (locMap.containsKey("")) {
			ArrayList list = locMap.remove("");
			nearbyCount = list.size();
			grouped.addAll(list);
		}

		// HashMap accepts the null key, so it forms its own bucket; trimming from the end keeps
		// the five nearest.
		if (locMap.containsKey(null)) {
			ArrayList list = locMap.remove(null);
			while (list.size() > 5)
				list.remove(list.size() -1);
			latestCount = list.size();
			grouped.addAll(list);
		}

		// 各区域按区域内最近影院的距离排序
		ArrayList<Cinema> nearestPerArea = new ArrayList<Cinema>();
		for (Map.Entry<String, ArrayList<Cinema>> entry : locMap.entrySet()) {
			ArrayList<Cinema> list = entry.getValue();
			if (nearestPerArea.size() == 0) 
				nearestPerArea.add(list.get(0));
			else {
				int i = 0;
				for (Cinema c: nearestPerArea) {
					if (list.get(0).distance < c.distance) {
						nearestPerArea.add(i, list.get(0));
						break;
					}
					i ++;
				}
				if (i == nearestPerArea.size())
					nearestPerArea.add(list.get(0));
			}
		}

		// Example: three cinemas in the first bucket, seven listed cinemas trimmed to five, and
		// districts A and B give four sections with counts [3, 5, size of A, size of B].
		sections = new String[nearestPerArea.size() + (nearbyCount == 0? 0: 1) + (latestCount == 0? 0: 1)];
		int[] counts = new int[sections.length];
		int index = 0;
		if (nearbyCount > 0) {
			sections[index] = "";
			counts[index] = nearbyCount;
			index += 1;
		}
		if (latestCount > 0) {
			sections[index] = "";
			counts[index] = latestCount;
			index += 1;
		}
		for (Cinema c : nearestPerArea) {
			sections[index] = c.district;
			counts[index] = (locMap.get(c.district)).size();

			grouped.addAll((locMap.get(c.district)));
			index += 1;
		}
		
		adapter.setSections(sections, counts);

		return sections;
	}

}
