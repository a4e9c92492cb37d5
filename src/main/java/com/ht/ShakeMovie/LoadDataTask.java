/*
 * Loads showtimes and then discounts for the activity's cinema and movie in the background, then
 * refreshes the ticket list or shows the error. Schedules are fetched only when MovieApi.schedules
 * has no entry for the cinemaId and movieId key. A successful fetch publishes progress so the
 * showtimes redraw before the discounts arrive. Discounts are fetched for the selected date, and a
 * "none" cinema or movie skips the schedules but still requests discounts. A progress dialog is
 * shown and hidden only when showProgress is true.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import will.util.DateUtils;

final class LoadDataTask extends AsyncTask {
    final TaoPiaoActivity activity;
    private Result result;
    private boolean showProgress;
    /**
     * Passes left in loadData; 1 means a single attempt with no retry.
     */
    private int retries;

    public LoadDataTask(TaoPiaoActivity activity, boolean showProgress) {
        this.retries = 1;
        this.result = new Result();
        this.activity = activity;
        this.showProgress = showProgress;
    }

    // 加载数据
    private Boolean loadData() {
        boolean loaded = false;
        boolean discountsLoaded = false;
        while (this.retries > 0) {
            try {
                if ("none".equals(this.activity.cinemaId) || "none".equals(this.activity.movieId)) {
                    loaded = true;
                } else {
                    // Joins the two ids with no separator, e.g. cinema "12" and movie "345" give
                    // "12345".
                    String key = String.format("%s%s", new Object[]{this.activity.cinemaId,
                            this.activity.movieId});
                    if (!MovieApi.schedules.containsKey(key)) {
                        loaded = MovieApi.fetchSchedules(this.result,
                                this.activity.cinemaId, this.activity.movieId);
                        if (loaded) {
                            publishProgress(new Integer[]{Integer.valueOf(0)});
                        }
                    } else {
                        loaded = true;
                    }
                }
                if (loaded) {
                    boolean allMovies;
                    String movieParam;
                    // A discountMovieId of -1 requests discounts with the movie parameter "-1"
                    // instead of movieId.
                    if (this.activity.discountMovieId == -1) {
                        allMovies = true;
                    } else {
                        allMovies = false;
                    }
                    if (allMovies) {
                        movieParam = "-1";
                    } else {
                        movieParam = this.activity.movieId;
                    }
                    discountsLoaded = MovieApi.fetchDiscounts(this.result, this.activity.cinemaId, movieParam, DateUtils.formatDate(
                            this.activity.dateKey, "yyyyMMdd"), this.activity.movieId);
                }
            } catch (Exception e) {
            }
            // An exception leaves both flags as they were last set, so an interrupted pass counts
            // as failed unless both had already become true.
            if (discountsLoaded && loaded) {
                if (!"none".equals(this.activity.cinemaId)) {
                    return Boolean.valueOf(discountsLoaded);
                }
                return Boolean.valueOf(discountsLoaded);
            }
            // A failed pass sleeps 500 ms even when it was the last one.
            this.retries--;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // False when the pass failed, so onPostExecute shows the result's error.
        return Boolean.valueOf(discountsLoaded);
    }

    // 开始加载数据
    protected final Object doInBackground(Object[] params) {
        return loadData();
    }

    // 加载数据完成，显示数据
    protected final void onPostExecute(Object value) {
        Boolean success = (Boolean) value;
        super.onPostExecute(success);
        if (success.booleanValue()) {
            this.activity.loadTickets(-1);
        } else {
            this.activity.showError(this.result);
        }
        if (this.showProgress) {
            this.activity.hideProgress();
        }
    }

    // 开始加载数据
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.showProgress) {
            this.activity.showProgress(R.string.loading);
        }
    }

    // 刷新界面
    protected final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        // Runs after publishProgress from a schedule fetch, so the showtimes redraw before the
        // discounts finish.
        this.activity.refreshShowtimes();
    }
}
