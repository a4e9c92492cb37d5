/*
 * Sends a preferences value to MovieApi.updateMoviePrefs on a background thread, retrying while
 * the shared Result is still unset. TaskRunner creates one per request and cancels the previous
 * one first, so the loop checks isCancelled before each attempt.
 */
package com.ht.ShakeMovie.city;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class CancelableTask extends AsyncTask {
    int retries;
    private Result result ;

    CancelableTask() {
        this.retries = 2;
        this.result = new Result();
    }

    private String load(String... params) {
        String prefs = null;
        // With no parameters, prefs stays null and is passed on as null.
        if(params != null && (params.length) > 0) {
            prefs = params[0];
        }

        // There are at most two attempts, 100 ms apart. Each unset result spends one retry, so
        // after the second unset result the loop ends and returns null anyway.
        while(retries > 0 && !isCancelled()) {
            MovieApi.updateMoviePrefs(result, prefs);
            if(!this.result.isUnset()) return null;
            --retries;

            try {
                Thread.sleep(100L);
            }
            catch(InterruptedException ex)  {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.load((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        if(!isCancelled()) {
            this.result.isSuccess();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
