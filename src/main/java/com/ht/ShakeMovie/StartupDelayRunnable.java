/*
 * Handler callback that ends the splash through finishSplash, then removes any pending posts of
 * itself.
 */
package com.ht.ShakeMovie;

final class StartupDelayRunnable implements Runnable {
	final AppStartupActivity activity;

	StartupDelayRunnable(AppStartupActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.finishSplash();
		activity.handler.removeCallbacks(this);
	}
}
