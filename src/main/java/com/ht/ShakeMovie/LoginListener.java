package com.ht.ShakeMovie;

import com.ht.ShakeMovie.service.AppPreferences;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class LoginListener implements IUiListener {
	final BaseShareActivity activity;
	private final String source;

	LoginListener(BaseShareActivity baseshareactivity, String shareSource) {
		activity = baseshareactivity;
		source = shareSource;
	}

	public final void onCancel() {
	}

	public final void onComplete(JSONObject jsonobject) {
		try {
			String openId = jsonobject.getString("openid");
			String accessToken = jsonobject.getString("access_token");
			String expiresIn = jsonobject.getString("expires_in");
			// expires_in is in seconds; the stored expiry is an absolute time in milliseconds.
			long expiresAt = System.currentTimeMillis() + 1000L * Long.parseLong(expiresIn);
			AppPreferences.putFormattedString("QQ", openId, accessToken, String.valueOf(expiresAt));
			activity.shareToQq(source);
		} catch (Exception exception) {
		}
	}

	public final void onError(UiError error) {
		activity.handler.post(new LoginErrorRunnable(this, error));
	}
}
