/*
 * Applies a reported scroll position to the mission screen's bars. The toolbar and the bottom
 * layout both show when top is at least bottom, and both are gone otherwise.
 */
package com.ht.ShakeMovie;

import android.view.View;

final class DelayedVisibilityRunnable implements Runnable {
    private final int bottom;
    final ScrollPositionListener parent;
    private final int top;

    DelayedVisibilityRunnable(ScrollPositionListener listener, int top, int bottom) {
        this.parent = listener;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public final void run() {
        this.parent.activity.toolbarLayout.setVisibility(this.top < this.bottom ? View.GONE : View.VISIBLE);
        boolean visible = false;
        if (this.top >= this.bottom)
            visible = true;
        this.parent.activity.bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Asks the nav bar for a new layout after the visibility change, then drops any
        // still-pending copy of this runnable.
        this.parent.activity.navBar.requestLayout();
        this.parent.activity.handler.removeCallbacks(this);
    }
}
