/*
 * Handles the QQ login callback: a completed login saves the openid, token and expiry and then
 * shares the stored text, while errors are posted to the activity handler.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.service.AppPreferences;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class LoginListener implements IUiListener {
	final BaseShareActivity activity;
	private final String text;

	LoginListener(BaseShareActivity activity, String shareText) {
		this.activity = activity;
		text = shareText;
	}

	public final void onCancel() {
	}

	/**
	 * A missing key or a non-numeric expires_in throws and is caught, so nothing is stored and
	 * nothing is shared.
	 */
	public final void onComplete(JSONObject response) {
		try {
			String openId = response.getString("openid");
			String accessToken = response.getString("access_token");
			String expiresIn = response.getString("expires_in");
			// expires_in is in seconds; the stored expiry is an absolute time in milliseconds.
			long expiresAt = System.currentTimeMillis() + 1000L * Long.parseLong(expiresIn);
			// Example: an expires_in of "7200" adds 7,200,000 ms to now, and the result is stored
			// as text next to the openid and token under "QQ".
			AppPreferences.putFormattedString("QQ", openId, accessToken, String.valueOf(expiresAt));
			activity.shareToQq(text);
		} catch (Exception e) {
		}
	}

	public final void onError(UiError error) {
		activity.handler.post(new LoginErrorRunnable(this, error));
	}
}
