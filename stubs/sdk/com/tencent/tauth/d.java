// Stand-in for the Tencent (QQ) open SDK: the Tencent instance. Login hands the listener, on the
// main thread, {openid, access_token, expires_in} from system properties qq.openid, qq.token and
// qq.expires (seconds), or reports cancel when any is unset. A share reports done on the main
// thread, or an error when system property share.fail is "true".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String openId;
	private String accessToken;
	private long expiresTime;

	/**
	 * Ignored; the QQ SDK instance keeps the app id for its calls.
	 */
	public d(String appId, Context context) {
	}

	// Login.
	public void a(Activity activity, String scope, final IUiListener listener) {
		// Opens no QQ client or web page, unlike the SDK's login.
		final String openid = System.getProperty("qq.openid");
		final String token = System.getProperty("qq.token");
		final String expires = System.getProperty("qq.expires");
		mainHandler.post(() -> {
			if (openid == null || token == null || expires == null) {
				listener.onCancel();
				return;
			}
			a(openid);
			a(token, expires);
			JSONObject response = new JSONObject();
			try {
				response.put("openid", openid);
				response.put("access_token", token);
				response.put("expires_in", expires);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			listener.onComplete(response);
		});
	}

	public void a(String openId) {
		this.openId = openId;
	}

	public void a(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		try {
			this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
		} catch (NumberFormatException e) {
			this.expiresTime = 0;
		}
	}

	// Session valid: an openid and a token are set and the token has not expired.
	public boolean a() {
		return openId != null && accessToken != null && System.currentTimeMillis() < expiresTime;
	}

	// Share to QQ.
	public void a(Activity activity, Bundle params, final IUiListener listener) {
		final boolean fail = Boolean.getBoolean("share.fail");
		mainHandler.post(() -> {
			if (fail) {
				listener.onError(new UiError("分享失败"));
			} else {
				listener.onComplete(new JSONObject());
			}
		});
	}

	/**
	 * Ignored here; the QQ SDK hands this result to the waiting listener.
	 */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
