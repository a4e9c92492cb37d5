/*
 * Given to a load by HotMovieLoadTask. On success it has the task's activity refresh its ticket
 * info, and it ignores failures.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadCallback;

final class OwnerResultCallback implements LoadCallback {
    final HotMovieLoadTask owner;

    OwnerResultCallback(HotMovieLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void onLoaded(Result result) {
        if (result.isSuccess())
            this.owner.activity.refreshTicketInfo();
    }
}
