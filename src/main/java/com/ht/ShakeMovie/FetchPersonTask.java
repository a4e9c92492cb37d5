/*
 * Finds a show profile for the shake screen in the background. Cached movies are tried first
 * through findNearestShow, and only when that gives null is MovieApi.fetchRecommendation called,
 * passing the current show's movie id or null. Back on the UI thread a profile becomes currentShow
 * and ends the shake; a null result shows the error held in the shared Result. In both cases the
 * cache is prefetched when it holds fewer than three movies, and the pending data version is
 * saved.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.model.Profile;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class FetchPersonTask extends AsyncTask {
    final ShakeMovieActivity activity;
    /**
     * Remaining network attempts; it starts at 2 and drops after each null result, so the loop
     * makes at most two calls, 100 ms apart.
     */
    private int retries;
    /**
     * Collects error details from MovieApi; onPostExecute passes it to showError.
     */
    private Result result;

    private FetchPersonTask(ShakeMovieActivity activity) {
        this.retries = 2;
        this.result = new Result();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    FetchPersonTask(ShakeMovieActivity activity, byte marker) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        Profile profile = null;
        if (AppState.cachedMovies.size() > 0) {
            profile = ShakeMovieActivity.findNearestShow();
        }
        if (profile == null) {
            while (this.retries > 0) {
                profile = MovieApi.fetchRecommendation(this.result,
                        this.activity.currentShow != null ? this.activity.currentShow.movie.id : null);
                if (profile != null) {
                    return profile;
                }
                this.retries--;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return profile;
        }
        return profile;
    }

    protected final void onPostExecute(Object value) {
        Profile profile = (Profile) value;
        super.onPostExecute(profile);
        if (profile != null) {
            this.activity.currentShow = profile;
            ShakeMovieActivity.showResult(this.activity);
            // shakePhase ends as 1 on success and 2 on failure; onPreExecute set it to 0.
            this.activity.shakePhase = 1;
            this.activity.stopShake();
            this.activity.updateNoticeBar();
        } else {
            // The error path runs only while shakeState is 0; otherwise a failed fetch only
            // prefetches and saves the data version.
            if (this.activity.shakeState == 0) {
                this.activity.shakePhase = 2;
                this.activity.resetShakeState();
                this.activity.currentDialog = this.activity.showError(this.result);
            }
        }
        if (AppState.cachedMovies.size() < 3) {
            this.activity.prefetchShows();
        }
        ShakeMovieActivity.savePendingDataVersion(this.activity);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // Phase 0 holds until onPostExecute sets 1 or 2.
        this.activity.shakePhase = 0;
    }
}
