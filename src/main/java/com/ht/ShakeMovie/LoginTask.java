package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.model.Movie;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import will.util.AppUtils;

/**
 * Logs on with the device id and then updates the cache entry named by the city.
 */
final class LoginTask extends AsyncTask {
    final ShakeMovieActivity activity;
    private String city;
    private Result session;

    private LoginTask(ShakeMovieActivity activity) {
        this.session = new Result();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    LoginTask(ShakeMovieActivity activity, byte marker) {
        this(activity);
    }

    protected final Object doInBackground(Object[] args) {
        String[] params = (String[]) args;
        // The caller must pass at least one String; the first is the lookup-cache key.
        this.city = params[0];
        try {
            MovieApi.logon(this.session,  AppUtils.getDeviceModel());
        } catch (Exception e) {
        }
        // An exception from logon leaves the session's own success flag as the result.
        return Boolean.valueOf(this.session.isSuccess());
    }

    protected final void onPostExecute(Object value) {
        Boolean result = (Boolean) value;
        super.onPostExecute(result);
        // On success the cached movie for this city is marked supported with checked 1; on failure
        // its entry is dropped.
        if (result.booleanValue()) {
            Movie movie = (Movie) AppState.lookupCache.get(this.city);
            if (movie != null) {
                movie.supported = result.booleanValue();
                movie.checked = 1;
            }
        } else {
            AppState.lookupCache.remove(this.city);
        }
    }
}
