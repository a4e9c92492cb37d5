/*
 * Groups cinemas into district sections for a pinned-header list. Each cinema's distance from the
 * current location is computed, and cinemas are bucketed by district in ascending distance. The
 * districts are then ordered by their nearest cinema. The flattened list, the section names and
 * the per-section counts are all written in that same order, so row positions in grouped line up
 * with the counts handed to the adapter.
 */
package com.ht.ShakeMovie.city;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.model.Ticket;

import will.widget.pinnedHeader.IndexableHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CinemaGrouper {


    // 按距离从近到远插入到对应分组中
    private static void insertSorted(HashMap locMap, String key, Ticket cinema) {
        // Each key's list is created on first use, and the strict less-than places a new cinema
        // after existing ones at the same distance.
        ArrayList list = (ArrayList) locMap.get(key);
        if (list == null) {
            list = new ArrayList();
            locMap.put(key, list);
        }

        if (list.size() == 0)
            list.add(cinema);
        else {
            int i = 0;
            for (Ticket c : (ArrayList<Ticket>) list) {
                if (cinema.distance < c.distance) {
                    list.add(i, cinema);
                    break;
                }
                i++;
            }
            // If the loop ran to the end without a break, i equals the size, so the cinema is the
            // farthest and is appended; after an insert the list has grown, so i is smaller than
            // the size.
            if (i == list.size())
                list.add(cinema);
        }
    }

    public static String[] groupCinemasByArea(ArrayList grouped, ArrayList cinemas, IndexableHeaderAdapter adapter) {
        if (grouped == null || cinemas == null)
            return null;

        grouped.clear();


        HashMap<String, ArrayList<Ticket>> locMap = new HashMap<String, ArrayList<Ticket>>();
        String locString = AppState.getLocation().getLatitude() + "," + AppState.getLocation().getLongitude();
        for (Ticket cinema : (ArrayList<Ticket>) cinemas) {


            String cinemaLoc = cinema.latitude + "," + cinema.longitude;

            // Cinemas without coordinates keep whatever distance they already carried, so their
            // position depends on earlier calls.
            if (cinema.latitude != null && cinema.longitude != null) {
                cinema.distance = DistanceCalculator.distanceBetweenLatLngStrings(locString, cinemaLoc);

            }

            if (cinema.district == null || "null".equals(cinema.district))
                cinema.district = "";


            insertSorted(locMap, cinema.district, cinema);


        }
        String[] sections = null;


        // 各区域按区域内最近影院的距离排序
        ArrayList<Ticket> nearestPerArea = new ArrayList<Ticket>();
        for (Map.Entry<String, ArrayList<Ticket>> entry : locMap.entrySet()) {
            ArrayList<Ticket> list = entry.getValue();
            if (nearestPerArea.size() == 0)
                nearestPerArea.add(list.get(0));
            else {
                int i = 0;
                for (Ticket c : nearestPerArea) {
                    if (list.get(0).distance < c.distance) {
                        nearestPerArea.add(i, list.get(0));
                        break;
                    }
                    i++;
                }
                if (i == nearestPerArea.size())
                    nearestPerArea.add(list.get(0));
            }
        }

        // Example: district A holds cinemas at 100 and 300 and district B one at 50; B's 50 sorts
        // ahead of A's 100, so sections become [B, A], counts [1, 2] and grouped [50, 100, 300].
        // Ties between districts keep HashMap iteration order.
        sections = new String[nearestPerArea.size()];
        int[] counts = new int[sections.length];
        int index = 0;

        for (Ticket c : nearestPerArea) {
            sections[index] = c.district;
            counts[index] = (locMap.get(c.district)).size();

            grouped.addAll((locMap.get(c.district)));
            index += 1;
        }

        adapter.setSections(sections, counts);

        return sections;
    }

}
