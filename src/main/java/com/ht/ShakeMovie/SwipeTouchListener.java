/*
 * Turns vertical swipes on the movie info screen into list moves. On release, a finger that ended
 * lower than it started collapses the list, one that ended higher expands it, and an equal Y does
 * nothing. It returns false, so the view still gets the touch.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
    final MovieInfoAcivity activity;

    SwipeTouchListener(MovieInfoAcivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The start Y is kept for the comparison on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.touchStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.activity.touchStartY < event.getY())
                this.activity.collapseList();
            else if (this.activity.touchStartY > event.getY())
                this.activity.expandList();
        }
        return false;
    }
}
