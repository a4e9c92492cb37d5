/*
 * Loads the schedule for one cinema and movie pair in the background. When the fetch succeeds, it
 * passes the ids on to the listeners registered in ResultHub, which is also what starts this task.
 * The matching Section is read from the shared MovieApi.schedules map under the two ids joined
 * together.
 */
package com.ht.ShakeMovie.city;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.Section;

import java.util.ArrayList;

/**
 * Calls fetchSchedules with both ids, at most three attempts 100 ms apart. On success it notifies
 * every ResultHub listener.
 */
final class ResolveTask extends AsyncTask {
    String cinemaId;
    String movieId;
    private int retries;
    private Section resolved;
    private Result result;

    ResolveTask(String cinemaId, String movieId) {
        this.retries = 3;
        this.result = new Result();
        this.cinemaId = cinemaId;
        this.movieId = movieId;
        this.resolved = null;
    }

    private Boolean doResolve() {
        boolean success = false;
        // The ids are concatenated with no separator, so cinema "12" and movie "34" give the key
        // "1234".
        String key = String.format("%s%s", new Object[]{cinemaId, movieId});

        // The loop does not check isCancelled; it stops only on success or when retries reach
        // zero.
        while(retries > 0) {
            try {
                success = MovieApi.fetchSchedules(this.result, this.cinemaId, this.movieId);
                if(success && MovieApi.schedules.containsKey(key)) {
                    this.resolved = (Section)MovieApi.schedules.get(key);
                }
            }
            catch(Exception exception) {
            }

            // Exceptions are swallowed. A throw from fetchSchedules leaves success false, so the
            // loop tries again.
            if(success) {
                break;
            }

            --retries;

            try {
                Thread.sleep(100L);
            }
            catch(InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    public final Object doInBackground(Object[] args) {
        return doResolve();
    }

    public final void onPostExecute(Object result) {
        boolean success = ((Boolean)result).booleanValue();
        super.onPostExecute(Boolean.valueOf(success));

        if(success && ResultHub.listeners.size() > 0) {
            // The listener list is copied first, so a listener that removes itself inside onResult
            // does not break the iteration with ConcurrentModificationException.
            for(ResultListener listener : new ArrayList<ResultListener>(ResultHub.listeners)) {
                listener.onResult(this.cinemaId, this.movieId);
            }

        }
    }
}
