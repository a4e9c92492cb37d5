/*
 * Posted to the share activity's handler to report a failed share on that handler's thread. It
 * toasts the message, hides the spinner and removes any further pending posts of itself.
 */
package com.ht.ShakeMovie;

import will.util.AppUtils;

final class ShareFailRunnable implements Runnable {
    private final String message;
    final ShareCallback owner;

    ShareFailRunnable(ShareCallback shareCallback, String message) {
        this.owner = shareCallback;
        this.message = message;
    }

    public final void run() {
        AppUtils.showToast(this.owner.activity, this.message);
        this.owner.activity.hideProgress();
        this.owner.activity.handler.removeCallbacks(this);
    }
}
