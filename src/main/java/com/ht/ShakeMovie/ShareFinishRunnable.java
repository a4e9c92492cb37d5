/*
 * Handler runnable for a finished share. It shows the success state, hides the spinner and drops
 * any pending posts of itself.
 */
package com.ht.ShakeMovie;

final class ShareFinishRunnable implements Runnable {
    final ShareCallback owner;
    ShareFinishRunnable(ShareCallback shareCallback) {
        owner = shareCallback;
    }

    public final void run() {
        this.owner.activity.showShareSuccess();
        this.owner.activity.hideProgress();
        this.owner.activity.handler.removeCallbacks(this);
    }
}
