/*
 * Receives a LoadTask's Result, or null if the task was cancelled by then.
 */
package com.ht.ShakeMovie.city;

import com.ht.ShakeMovie.api.Result;

public interface LoadCallback {
    void onLoaded(Result result);
}
