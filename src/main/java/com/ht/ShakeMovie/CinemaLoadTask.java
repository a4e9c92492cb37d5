/*
 * Loads the cinema detail screen in the background and decides on the UI thread what to show. It
 * fills the activity's cinema, movie id list and movie list and the shared bookmarked-cinemas
 * list, and retries passes that fail. onPreExecute shows a spinner, loadCinemaData runs off the UI
 * thread and writes straight into activity fields, and onProgressUpdate redraws the details as
 * soon as the cinema arrives. onPostExecute then reports the error, closes the screen when nothing
 * is showing, or starts a price load before refreshing. The activity fields act as a cache, so a
 * later pass fetches only the values that are still null.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadTask;

final class CinemaLoadTask extends AsyncTask {
    final CinemaInfoActivity activity;
    /**
     * Number of passes loadCinemaData makes before giving up; each failed pass is followed by a
     * 500 ms pause.
     */
    private int retries = 2;
    /**
     * Passed to every MovieApi call, so onPostExecute can hand the last error to showError.
     */
    private Result result = new Result();

    private CinemaLoadTask(CinemaInfoActivity cinemaInfoActivity) {
        this.activity = cinemaInfoActivity;
    }

    /**
     * The tag argument is ignored; this just delegates to the private constructor.
     */
    CinemaLoadTask(CinemaInfoActivity cinemaInfoActivity, byte tag) {
        this(cinemaInfoActivity);
    }

    private Boolean loadCinemaData() {
        boolean success = false;
        while (this.retries > 0) {
            boolean complete;
            try {
                if (this.activity.cinema == null) {
                    this.activity.cinema = MovieApi.fetchCinema(this.result, this.activity.cinemaId);
                    if (this.activity.cinema != null) {
                        // Lets the cinema details appear before the movie lists finish loading.
                        publishProgress(new Integer[]{Integer.valueOf(0)});
                    }
                }
                if (MovieApi.bookmarkedCinemas == null) {
                    MovieApi.fetchBookmarkedCinemas(this.result);
                }
                if (this.activity.movieIds == null) {
                    this.activity.movieIds = MovieApi.fetchHotMovies(this.result, this.activity.cinemaId);
                }
                if (this.activity.movieIds != null && this.activity.movieIds.size() > 0) {
                    // movieList has no null check, so it is fetched again on every pass in which
                    // ids exist.
                    this.activity.movieList = MovieApi.fetchMovies(this.result, this.activity.movieIds);
                }
                // A pass is complete when cinema, ids and bookmarks are all present and, if there
                // are ids, a non-empty movie list came back. An empty id list counts as complete
                // with no movies, which onPostExecute turns into the closing dialog.
                if (this.activity.cinema == null || this.activity.movieIds == null || MovieApi.bookmarkedCinemas == null) {
                    complete = false;
                } else if (this.activity.movieIds.size() > 0) {
                    if (this.activity.movieList == null || this.activity.movieList.size() <= 0) {
                        complete = false;
                    } else {
                        complete = true;
                    }
                } else {
                    complete = true;
                }
                if (complete) {
                    success = complete;
                    break;
                }
                success = complete;
            } catch (Exception e) {
                // An exception ends the pass as failed; success stays false and the loop tries
                // again while passes remain.
                e.printStackTrace();
            }
            this.retries--;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    protected final Object doInBackground(Object... params) {
        return loadCinemaData();
    }

    protected final void onPostExecute(Object value) {
        Boolean success = (Boolean) value;
        super.onPostExecute(success);
        if (success.booleanValue()) {
            if (this.activity.movieList == null || this.activity.movieList.size() == 0) {
                // No movies showing: tell the user and close the screen
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage("本影院暂无上映电影信息。");
                builder.setPositiveButton("确定", new FinishDialogClickListener(this));
                builder.show();
            } else if (MovieApi.priceTable == null) {
                new LoadTask(new CinemaDataCallback(this)).execute(new String[0]);
            }
            // refreshDetails runs in every success case, including the one that shows the closing
            // dialog.
            this.activity.refreshDetails();
        } else {
            this.activity.showError(this.result);
        }
        this.activity.hideProgress();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgress(R.string.progress_please_wait);
    }

    protected final void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        this.activity.refreshDetails();
    }
}
