package com.ht.ShakeMovie;

final class ShareCompleteRunnable implements Runnable {
	final ShareListener listener;

	ShareCompleteRunnable(ShareListener sharelistener) {
		listener = sharelistener;
	}

	public final void run() {
		listener.activity.showShareSuccess();
		listener.activity.handler.removeCallbacks(this);
	}
}
