/*
 * Keeps a static list of ResultListeners and starts ResolveTasks, which notify that list on
 * success.
 */
package com.ht.ShakeMovie.city;

import java.util.ArrayList;

public final class ResultHub {
    static ArrayList listeners;

    public static void addListener(ResultListener resultListener) {
        // Duplicates are kept, so a listener added twice is called twice, and remove drops only
        // one copy.
        listeners.add(resultListener);
    }

    public static void resolve(String cinemaId, String movieId) {
        new ResolveTask(cinemaId, movieId).execute(new String[0]);
    }

    public static void removeListener(ResultListener resultListener) {
        listeners.remove(resultListener);
    }

    static {
        listeners = new ArrayList();
    }
}
