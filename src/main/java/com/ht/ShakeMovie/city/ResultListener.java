/*
 * Called with the cinema and movie ids after a ResolveTask succeeds.
 */
package com.ht.ShakeMovie.city;

public interface ResultListener {
    void onResult(String cinemaId, String movieId);
}
