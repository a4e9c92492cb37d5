/*
 * Handler runnable for a failed authorization. It clears the saved auth, toasts the message and
 * removes pending posts of itself.
 */
package com.ht.ShakeMovie;

import will.util.AppUtils;

final class WeiboExceptionRunnable implements Runnable {
    private final String message;
    final WeiboAuthListener owner;

    WeiboExceptionRunnable(WeiboAuthListener weiboAuthListener, String message) {
        this.owner = weiboAuthListener;
        this.message = message;
    }

    public final void run() {
        this.owner.activity.clearSavedAuth();
        AppUtils.showToast(this.owner.activity, this.message);
        this.owner.activity.handler.removeCallbacks(this);
    }
}
