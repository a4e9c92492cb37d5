/*
 * Adds or removes the shown cinema as a bookmark in the background. On success it updates the
 * activity's favorite flag and button and shows a toast; otherwise it shows the error.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class FavoriteTask extends AsyncTask {
    final CinemaInfoActivity activity;
    private boolean favorite;
    private int retries = 3;
    private Result result = new Result();

    FavoriteTask(CinemaInfoActivity cinemaInfoActivity, boolean favorite) {
        this.activity = cinemaInfoActivity;
        this.favorite = favorite;
    }

    private Boolean doToggleFavorite() {
        // Makes up to three attempts and stops as soon as the call leaves result set. Exceptions
        // are swallowed and lead to another try after a 500 ms pause.
        while (retries > 0) {
            try {
                if (favorite) {
                    MovieApi.addBookmarkedCinema(result, activity.cinema.id);
                } else {
                    MovieApi.removeBookmarkedCinema(result, activity.cinema.id);
                }
            } catch (Exception e) {
            }
            if (!result.isUnset()) {
                break;
            }
            retries--;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The returned value is not read; onPostExecute decides by result alone.
        return true;
    }

    protected final Object doInBackground(Object... params) {
        return doToggleFavorite();
    }

    protected final void onPostExecute(Object value) {
        super.onPostExecute(value);
        // activity.favorite and the button change only after the server call succeeded.
        if (result.isSuccess()) {
            activity.favorite = favorite;
            activity.updateFavButton();
            // The toast text follows the requested state, not the previous one.
            Toast.makeText(activity, favorite ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showError(result);
    }
}
