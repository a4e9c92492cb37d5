/*
 * Scrolls the activity's scroll view back to its top-left corner when run.
 */
package com.ht.ShakeMovie;

final class ScrollToTopRunnable implements Runnable {
    final ShakeMovieActivity activity;

    ScrollToTopRunnable(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scrollView.scrollTo(0, 0);
    }
}
