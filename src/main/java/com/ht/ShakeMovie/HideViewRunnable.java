/*
 * Hides the header layout fully, taking its space, and drops any further pending posts of this
 * runnable.
 */
package com.ht.ShakeMovie;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final TaoPiaoActivity activity;

    HideViewRunnable(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.handler.removeCallbacks(this);
        this.activity.layoutHeader.setVisibility(View.GONE);
    }
}
