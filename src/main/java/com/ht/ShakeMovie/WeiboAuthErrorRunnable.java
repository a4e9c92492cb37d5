/*
 * Runs on the share activity's handler to toast an error message and remove pending posts of
 * itself; unlike WeiboExceptionRunnable, it leaves the saved auth in place.
 */
package com.ht.ShakeMovie;

import will.util.AppUtils;

final class WeiboAuthErrorRunnable implements Runnable {
    private final String message;
    final WeiboAuthListener owner;

    WeiboAuthErrorRunnable(WeiboAuthListener weiboAuthListener, String message) {
        this.owner = weiboAuthListener;
        this.message = message;
    }

    public final void run() {
        AppUtils.showToast(this.owner.activity, this.message);
        this.owner.activity.handler.removeCallbacks(this);
    }
}
