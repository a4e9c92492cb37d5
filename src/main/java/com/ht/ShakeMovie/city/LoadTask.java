/*
 * Fetches the price table into a Result on a background thread, retrying up to twice, then hands
 * that Result to the LoadCallback on the UI thread. The Result is passed even if both attempts
 * left it unset, so the callback must check it.
 */
package com.ht.ShakeMovie.city;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

public final class LoadTask extends AsyncTask {
    private LoadCallback listener;
    private Result result;
    int remaining;

    public LoadTask(LoadCallback callback) {
        this.remaining = 2;
        this.result = new Result();
        this.listener = callback;
    }

    private String loadData() {
        // Each unset result costs one of the two attempts; a filled Result stops the loop at once.
        while(remaining > 0 && !this.isCancelled()) {
            MovieApi.fetchPriceTable(this.result);
            if(!this.result.isUnset()) return null;
            --remaining;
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
        return loadData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        if(listener != null) {
            listener.onLoaded(!this.isCancelled()? this.result: null);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
