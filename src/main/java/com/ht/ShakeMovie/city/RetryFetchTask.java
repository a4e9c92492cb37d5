/*
 * Fetches the latest version info for a channel in the background and retries once if the first
 * attempt fills nothing in. listener.onStart runs before the work, and listener.onFinished
 * receives the filled Result and the Info afterwards on the UI thread.
 */
package com.ht.ShakeMovie.city;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.Info;

/**
 * 含有重试机制的网络请求任务。
 *
 */
public final class RetryFetchTask extends AsyncTask<String, Void, String> {

    private FetchListener listener;
    int retries = 2;
    /**
     * Passed to every attempt and filled by MovieApi.fetchLatestVersion; isUnset tells whether an
     * attempt produced data.
     */
    private Result data = new Result();
    private Info latestVersion;

    public RetryFetchTask(FetchListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null)
            listener.onStart();
    }


    @Override
    protected String doInBackground(String... params) {
        String channel = params[0];


        while (retries > 0) {
            // Cancellation is checked before each attempt, not during one.
            if (this.isCancelled())
                break;

            latestVersion = MovieApi.fetchLatestVersion(data, channel);
            if (data.isUnset())
                retries--;
            else
                break;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onFinished(isCancelled() ? null : data, this.latestVersion);
    }
}
