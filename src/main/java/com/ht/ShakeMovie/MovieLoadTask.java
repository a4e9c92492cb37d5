/*
 * Loads everything the movie info screen needs in the background: the movie, the ids of cinemas
 * showing it, those cinemas, and the official ticket data. It makes up to two attempts, 500 ms
 * apart. Each step is skipped once its field on the activity is filled, so a retry only fetches
 * what is still missing. On success the region names are built, and onPostExecute binds the movie,
 * shows the empty text when there are no grouped cinemas, and starts a price load if needed. On
 * failure the error is shown.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;
import android.view.View;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadTask;
import com.ht.ShakeMovie.model.MovieInfo;

import java.util.ArrayList;

import will.util.AppUtils;

final class MovieLoadTask extends AsyncTask {
    final MovieInfoAcivity activity;
    /**
     * Total attempts, counting the first. Reaching zero ends the loop with success false.
     */
    private int retryCount = 2;
    private Result result = new Result();

    private MovieLoadTask(MovieInfoAcivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    MovieLoadTask(MovieInfoAcivity movieInfoActivity, byte ignored) {
        this(movieInfoActivity);
    }

    private Boolean loadMovieData() {
        boolean success = false;
        while (retryCount > 0) {
            try {
                // The movie is fetched through a one-id list, and only the first returned item is
                // kept.
                if (activity.movie == null) {
                    ArrayList<String> movieIds = new ArrayList<String>();
                    movieIds.add(activity.movieId);
                    ArrayList<MovieInfo> fetched = MovieApi.fetchMovies(result, movieIds);
                    if ((fetched != null) && (fetched.size() > 0))
                        activity.movie = fetched.get(0);
                }
                if (activity.cinemaIds == null) {
                    activity.cinemaIds = new ArrayList<String>();
                }
                if (!activity.cinemaIdsLoaded) {
                    // cinemaIdsLoaded records that the id list was fetched, so an empty list after
                    // a success is told apart from one not loaded yet.
                    activity.cinemaIdsLoaded = MovieApi.fetchOnShowMovies(result, activity.movieId, activity.cinemaIds);
                }
                if ((activity.cinemaIdsLoaded) && (activity.cinemaIds != null) && (activity.cinemas == null) && (activity.cinemaIds.size() > 0)) {
                    activity.cinemas = MovieApi.fetchCinemas(result, activity.cinemaIds);
                }
                // Official tickets are fetched on every attempt. Success needs the movie,
                // MovieApi.officialTickets and loaded cinema ids, and when ids exist the cinemas
                // must be loaded too. Example: ids loaded but empty counts as success with no
                // cinemas.
                MovieApi.fetchOfficialTickets(result);
                if ((activity.movie != null) && (MovieApi.officialTickets != null) && (activity.cinemaIdsLoaded)) {
                    if (activity.cinemaIds.size() == 0) {
                        success = true;
                    } else if (activity.cinemas != null) {
                        success = true;
                    }
                }
            } catch (Exception e) {
                // Recorded as MovieApi records a failed call, so the error shown has a cause.
                e.printStackTrace();
                result.code = -10002;
            }
            if (!success) {
                retryCount--;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                activity.buildRegionNames();
                break;
            }
        }
        return success;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadMovieData();
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        Boolean success = ((Boolean) taskResult);
        super.onPostExecute(success);
        if (success) {
            if (activity.groupedCinemas == null || activity.groupedCinemas.size() == 0) {
                activity.emptyText.setVisibility(View.VISIBLE);
            }
            if (activity.cinemas != null && MovieApi.priceTable == null) {
                // Prices load only when cinemas exist and no price table is held yet.
                // ListRefreshCallback redraws the list once they arrive.
                new LoadTask(new ListRefreshCallback(this)).execute(new String[0]);
            }
            activity.bindMovie();
        } else {
            if (activity.movie == null) {
                AppUtils.showToast(activity, "影片不存在。");
            }
            activity.showError(result);
        }
        activity.hideProgress();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(R.string.dlg_loading);
    }
}
