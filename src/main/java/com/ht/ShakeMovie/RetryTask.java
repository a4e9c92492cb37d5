/*
 * Tops up the shared show cache in the background. onPreExecute sets count to the number of cached
 * movies, so the loop only fetches until count reaches three; with one cached movie it makes two
 * attempts. Each fetch passes the movie id of the last cached show, or the current show when none
 * is cached. Each returned profile gets the elapsed time and the fallback location before it is
 * added to the cache, and the cached posters are preloaded afterwards.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.ht.ShakeMovie.model.GeoPointDegrees;
import com.ht.ShakeMovie.model.Profile;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class RetryTask extends AsyncTask {
    final ShakeMovieActivity activity;
    private int count;
    private Result session;

    private RetryTask(ShakeMovieActivity activity) {
        this.session = new Result();
        this.count = 0;
        this.activity = activity;
    }

    RetryTask(ShakeMovieActivity activity, byte marker) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        // count rises on every attempt, not on every success, so failures also use up the budget;
        // with three or more cached movies no fetch runs.
        while (this.count < 3) {
            try {
                Profile last = ShakeMovieActivity.getLastShow();
                if (last == null) {
                    last = this.activity.currentShow;
                }
                Profile fetched = MovieApi.fetchRecommendation(this.session,
                        last != null ? last.movie.id : null);
                if (fetched != null) {
                    fetched.updateTime = SystemClock.elapsedRealtime();
                    fetched.position = new GeoPointDegrees(AppState.fallbackLocation);
                    ShakeMovieActivity.addCachedShow(fetched);
                }
            } catch (Exception e) {
            }
            this.count++;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        ShakeMovieActivity.preloadCachedPosters();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.count = AppState.cachedMovies.size();
    }
}
