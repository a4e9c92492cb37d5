/*
 * Posts a batch of stat events with MovieApi.postHistory on a background thread, trying up to
 * twice. A non-null response is compared with the stored data version. When no version is stored,
 * the response is saved. When a different version is stored, each StatReporter listener gets
 * onStatSent with the response.
 */
package com.ht.ShakeMovie.stats;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;

final class SendTask extends AsyncTask {
    /**
     * Decremented only after an attempt that yields null.
     */
    private int retriesLeft = 2;
    boolean syncEnabled;
    ArrayList pendingEvents = null;

    SendTask(ArrayList pendingEvents) {
        this.pendingEvents = pendingEvents;
        this.syncEnabled = true;
    }

    /**
     * Returns the first non-null response, or null once both attempts fail; an exception counts as
     * a failed attempt. Trace: a null result sets the count to 1 and sleeps, a second null sets it
     * to 0 and sleeps, then the loop ends and returns null after 200 ms of sleep.
     */
    private String sendWithRetry() {
        String response = null;
        while (this.retriesLeft > 0) {
            try {
                response = MovieApi.postHistory(this.pendingEvents);
                // syncEnabled is set true by the constructor, so each non-null response is
                // checked.
                if (this.syncEnabled && response != null) {
                    String expectedVersion = AppPreferences.getDataVersion();
                    if (!response.equals(expectedVersion)) {
                        if (expectedVersion != null) {
                            if (StatReporter.listeners != null) {
                                Iterator it = StatReporter.listeners.iterator();
                                while (it.hasNext()) {
                                    ((StatListener) it.next()).onStatSent(response);
                                }
                            }
                        } else {
                            AppPreferences.setDataVersion(response);
                        }
                    }
                }
            } catch (Exception e) {
            }
            if (response != null) {
                return response;
            }
            this.retriesLeft--;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendWithRetry();
    }
}
