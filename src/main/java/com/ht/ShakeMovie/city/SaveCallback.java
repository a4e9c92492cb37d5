/*
 * Receives a SaveTask's Result, or null when the task was cancelled.
 */
package com.ht.ShakeMovie.city;

import com.ht.ShakeMovie.api.Result;

public interface SaveCallback {
    void onLoaded(Result result);
}
