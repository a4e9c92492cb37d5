package com.ht.ShakeMovie.city;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.model.Ticket;

import will.widget.pinnedHeader.IndexableHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CinemaGrouper {


    // 按距离从近到远插入到对应分组中
    private static void insertSorted(HashMap locMap, String w, Ticket cinema) {
        ArrayList list = (ArrayList) locMap.get(w);
        if (list == null) {
            list = new ArrayList();
            locMap.put(w, list);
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
            if (i == list.size())
                list.add(cinema);
        }
    }

    public static String[] groupCinemasByArea(ArrayList movies, ArrayList cinemas, IndexableHeaderAdapter indexer1) {
        if (movies == null || cinemas == null)
            return null;

        movies.clear();


        HashMap<String, ArrayList<Ticket>> locMap = new HashMap<String, ArrayList<Ticket>>();
        String locString = AppState.getLocation().getLatitude() + "," + AppState.getLocation().getLongitude();
        for (Ticket cinema : (ArrayList<Ticket>) cinemas) {


            String cinemaLoc = cinema.latitude + "," + cinema.longitude;

            if (cinema.latitude != null && cinema.longitude != null) {
                cinema.distance = DistanceCalculator.distanceBetweenLatLngStrings(locString, cinemaLoc);

            }

            if (cinema.district == null || "null".equals(cinema.district))
                cinema.district = "";


            insertSorted(locMap, cinema.district, cinema);


        }
        String[] sections = null;


        // 各区域按区域内最近影院的距离排序
        ArrayList<Ticket> areaMovies = new ArrayList<Ticket>();
        for (Map.Entry<String, ArrayList<Ticket>> entry : locMap.entrySet()) {
            ArrayList<Ticket> list = entry.getValue();
            if (areaMovies.size() == 0)
                areaMovies.add(list.get(0));
            else {
                int i = 0;
                for (Ticket c : areaMovies) {
                    if (list.get(0).distance < c.distance) {
                        areaMovies.add(i, list.get(0));
                        break;
                    }
                    i++;
                }
                if (i == areaMovies.size())
                    areaMovies.add(list.get(0));
            }
        }

        sections = new String[areaMovies.size()];
        int[] counts = new int[sections.length];
        int index = 0;

        for (Ticket c : areaMovies) {
            sections[index] = c.district;
            counts[index] = (locMap.get(c.district)).size();

            movies.addAll((locMap.get(c.district)));
            index += 1;
        }

        indexer1.setSections(sections, counts);

        return sections;
    }

}
