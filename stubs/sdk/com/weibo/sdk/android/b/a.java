// Stand-in for the Sina Weibo SDK: single sign-on. a(WeiboAuthListener) hands the listener, on the
// main thread, a Bundle with access_token and expires_in from system properties weibo.token and
// weibo.expires (seconds), or reports cancel when either is unset.
package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class a {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public a(Activity activity, Weibo weibo) {
	}

	public void a(final WeiboAuthListener listener) {
		final String token = System.getProperty("weibo.token");
		final String expires = System.getProperty("weibo.expires");
		// Opens no Weibo client or web dialog, unlike the SDK.
		mainHandler.post(() -> {
			if (token == null || expires == null) {
				listener.onCancel();
				return;
			}
			Bundle values = new Bundle();
			values.putString("access_token", token);
			values.putString("expires_in", expires);
			listener.onComplete(values);
		});
	}

	/**
	 * Ignored; the SDK reads the authorisation result here.
	 */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
