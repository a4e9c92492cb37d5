/*
 * Captures the current user on the UI thread in onPreExecute and passes it to MovieApi.fetchTask
 * in the background. If the Result reports success, it then persists that user through
 * AppPreferences. The callback hears back both after completion, with the Result, and on
 * cancellation, with null from onCancelled.
 */
package com.ht.ShakeMovie.city;

import android.os.AsyncTask;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;

/**
 * Calls fetchTask for AppState.currentUser, at most two attempts 100 ms apart. On success it
 * saves that user and reports to the callback.
 */
public final class SaveTask extends AsyncTask {
    private SaveCallback listener;
    private Result result;
    private UserProfile user;
    int retries;

    public SaveTask(SaveCallback callback) {
        this.retries = 2;
        this.result = new Result();
        this.listener = callback;
    }

    private String saveData() {
        // user is set in onPreExecute, which runs before doInBackground, so it is ready here; if
        // currentUser was null, null is passed on.
        while(retries > 0 && !this.isCancelled()) {
            MovieApi.fetchTask(this.result, user);
             if(!this.result.isUnset()) return null;
             --retries;

            try {
                Thread.sleep(100L);
            }
            catch(InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return saveData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // The user that was fetched is saved, even if currentUser changed meanwhile.
        if(!isCancelled() && this.result.isSuccess()) {
            AppPreferences.saveUser(user);
        }

        if(listener != null) {
            listener.onLoaded(!this.isCancelled()? this.result: null);
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if(listener != null) {
            listener.onLoaded(null);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Reading the user here rather than in the background pins the value that is sent and
        // later saved.
        user = AppState.currentUser;
    }
}
