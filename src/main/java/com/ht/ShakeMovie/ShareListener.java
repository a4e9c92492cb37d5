/*
 * QQ share callback that posts success or error UI work to the activity handler and ignores
 * cancel.
 */
package com.ht.ShakeMovie;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class ShareListener implements IUiListener {
	final BaseShareActivity activity;

	ShareListener(BaseShareActivity activity) {
		this.activity = activity;
	}

	public final void onCancel() {
	}

	public final void onComplete(JSONObject response) {
		activity.handler.post(new ShareCompleteRunnable(this));
	}

	public final void onError(UiError error) {
		activity.handler.post(new ShareErrorRunnable(this, error));
		// Runs right after the post, so saved auth is cleared before the queued error toast runs.
		activity.clearSavedAuth();
	}
}
