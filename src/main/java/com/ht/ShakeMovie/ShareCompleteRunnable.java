/*
 * ShareListener posts this on completion; it shows share success on the handler's thread, then
 * removes any pending posts of itself.
 */
package com.ht.ShakeMovie;

final class ShareCompleteRunnable implements Runnable {
	final ShareListener listener;

	ShareCompleteRunnable(ShareListener listener) {
		this.listener = listener;
	}

	public final void run() {
		listener.activity.showShareSuccess();
		listener.activity.handler.removeCallbacks(this);
	}
}
