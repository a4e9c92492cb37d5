/*
 * Load callback that refreshes the price label only when the load succeeds; failures leave the
 * label unchanged.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadCallback;

final class TaskSuccessListener implements LoadCallback {
    final ShakeMovieActivity activity;

    TaskSuccessListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Result result) {
        if (result.isSuccess()) {
            activity.updatePriceLabel();
        }
    }
}
