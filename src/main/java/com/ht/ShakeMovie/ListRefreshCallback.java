/*
 * Given to a LoadTask by MovieLoadTask. On a successful load it tells the movie screen's list
 * adapter to redraw, and it ignores failures.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadCallback;

final class ListRefreshCallback implements LoadCallback {
    final MovieLoadTask task;

    ListRefreshCallback(MovieLoadTask movieLoadTask) {
        this.task = movieLoadTask;
    }

    @Override
    public final void onLoaded(Result result) {
        if (result.isSuccess())
            task.activity.listAdapter.notifyDataSetChanged();
    }
}
