/*
 * Slides the date tab indicator to a tab slot, where each slot is the indicator width divided by
 * the tab count.
 */
package com.ht.ShakeMovie;

import will.widget.SlideAnimation;

final class TabIndicatorRunnable implements Runnable {
    private final int column;
    private final int span;

    TabIndicatorRunnable(ShakeMovieActivity activity, int column, int span) {
        this.activity = activity;
        this.column = column;
        this.span = span;
    }

    @Override
    public final void run() {
        // Integer math: width 300 with 3 tabs gives 100 per slot, so column 1 and span 2 give 100
        // and 200; zero tabs throws ArithmeticException.
        SlideAnimation animation = new SlideAnimation(activity.layoutDateIndicator, column * (activity.layoutDateIndicator.getWidth() / activity.layoutDateTabs.getChildCount()), span * (activity.layoutDateIndicator.getWidth() / activity.layoutDateTabs.getChildCount()));
        animation.setDuration(100L);
        // FillAfter keeps the indicator at its end position after the 100 ms slide.
        animation.setFillAfter(true);
        activity.layoutDateIndicator.startAnimation(animation);
        activity.handler.removeCallbacks(this);
    }

    final ShakeMovieActivity activity;
}
