/*
 * Reads a vertical swipe on TaoPiaoActivity's header and keeps the starting Y in activity.offsetY
 * between touch events.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;
import android.view.View;

final class HeaderSwipeTouchListener implements View.OnTouchListener {
    final TaoPiaoActivity activity;

    HeaderSwipeTouchListener(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    /**
     * Compares Y at ACTION_DOWN and ACTION_UP; moves are ignored.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stored on the activity, so the value is still there when ACTION_UP arrives.
            this.activity.offsetY = event.getY();
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            // CANCEL and all other actions are ignored as well.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Dragging down shows the filter panel, dragging up hides it, and equal Y does
                // nothing.
                if (this.activity.offsetY < event.getY()) {
                    // For example, a press at Y 40 and a release at Y 90 expands; a press at 90
                    // and a release at 40 collapses.
                    this.activity.expandHeader();
                } else if (this.activity.offsetY > event.getY()) {
                    this.activity.collapseHeader();
                }
            }
        }
        // Returns false so the view still handles the touch itself.
        return false;
    }
}
