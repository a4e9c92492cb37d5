/*
 * ShareListener.onError posts this; on the handler's thread it shows a toast from the UiError,
 * then removes any pending posts of itself.
 */
package com.ht.ShakeMovie;

import com.tencent.tauth.UiError;

import will.util.AppUtils;

final class ShareErrorRunnable implements Runnable {
	private final UiError error;
	final ShareListener listener;

	ShareErrorRunnable(ShareListener listener, UiError uiError) {
		this.listener = listener;
		error = uiError;
	}

	public final void run() {
		AppUtils.showToast(listener.activity, error.b);
		listener.activity.handler.removeCallbacks(this);
	}
}
