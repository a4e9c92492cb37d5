/*
 * LoginListener.onError posts this to the activity handler; when it runs it clears the saved auth,
 * shows a toast from the UiError, then removes any pending posts of itself.
 */
package com.ht.ShakeMovie;

import com.tencent.tauth.UiError;

import will.util.AppUtils;

final class LoginErrorRunnable implements Runnable {
	private final UiError error;
	final LoginListener listener;

	LoginErrorRunnable(LoginListener listener, UiError uiError) {
		this.listener = listener;
		error = uiError;
	}

	public final void run() {
		listener.activity.clearSavedAuth();
		AppUtils.showToast(listener.activity, error.b);
		listener.activity.handler.removeCallbacks(this);
	}
}
