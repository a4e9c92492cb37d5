/*
 * Loads a movie's posters in the background and fills the poster grid. onPreExecute shows
 * progress, loadPosters fetches into the shared result and posters fields with up to two tries,
 * and onPostExecute shows the empty view, fills the adapter, or reports the error. The background
 * return value is always null, so results travel only through those fields.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import java.util.ArrayList;

import will.util.AppUtils;

final class PosterLoadTask extends AsyncTask {
    private PosterLoadTask(MovieIntroPosterActivity activity) {
        this.activity = activity;
    }

    PosterLoadTask(MovieIntroPosterActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // The first parameter must be the movie id string.
        return loadPosters((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        super.onPostExecute(taskResult);
        if (!isCancelled()) {
            if (result.isSuccess()) {
                if (posters.size() == 0) {
                    activity.viewFlipper.setDisplayedChild(1);
                } else {
                    // Three columns share the width left after 4 dp and 2 dp margins on each side;
                    // at 720 px and 2x density that is (720 - 16 - 8) / 3 = 232 px, with height
                    // 232 * 2 / 3 = 154.
                    int columnWidth = (activity.gridView.getWidth() - AppUtils.dipToPx(activity, 4) * 2 - AppUtils.dipToPx(activity, 2) * 2) / 3;
                    activity.adapter.setSize(
columnWidth, (columnWidth * 2) / 3);
                    activity.adapter.setItems(posters);
                }
            } else {
                activity.showError(result);
            }
        }
        // Progress is hidden on every path, including errors.
        activity.hideProgress();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(R.string.base_loading);
    }

    private String loadPosters(String... args) {
        String movieId = args[0];
        for (; retries > 0 && !isCancelled(); retries--) {
            MovieApi.fetchPosters(result, movieId, posters);
            // A result still unset counts as no answer and is retried after 100 ms; any set
            // result, success or error, ends the loop.
            if (!result.isUnset()) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private Result result = new Result();
    private ArrayList posters = new ArrayList();
    /**
     * Number of fetch attempts left, decremented on each pass.
     */
    int retries = 2;
    final MovieIntroPosterActivity activity;
}
