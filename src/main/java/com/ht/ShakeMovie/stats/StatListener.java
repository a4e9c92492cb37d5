/*
 * Callback that SendTask invokes with a server response that differs from the stored data version.
 */
package com.ht.ShakeMovie.stats;

public interface StatListener {
    public void onStatSent(String responseData);
}
