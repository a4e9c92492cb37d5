/*
 * Sends a share id and a channel through MovieApi.sendToRecipient in the background, retrying
 * while the Result stays unset. The outcome stays in the private Result and no callback is
 * invoked.
 */
package com.ht.ShakeMovie.city;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

public final class PrefetchTask extends AsyncTask {
    private Result result;
    int retries;

    public PrefetchTask() {
        this.retries = 2;
        this.result = new Result();
    }

    private String report(String... params) {
        // execute needs at least two strings, share id then channel; fewer throws
        // ArrayIndexOutOfBoundsException in the background.
        String shareId = params[0];
        String channel = params[1];

        while(retries > 0 && !isCancelled()) {
            MovieApi.sendToRecipient(this.result, shareId, channel);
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
        return report((String[])params);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
