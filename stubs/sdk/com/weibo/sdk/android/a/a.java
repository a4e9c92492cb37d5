// Stand-in for the Sina Weibo SDK: the statuses API. Posting a status reports done on the main
// thread, or failed when system property share.fail is "true".
package com.weibo.sdk.android.a;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.i;
import com.weibo.sdk.android.net.g;

public class a {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public a(Oauth2AccessToken accessToken) {
	}

	public void a(String status, String latitude, String longitude, final g listener) {
		final boolean fail = Boolean.getBoolean("share.fail");
		// Sends nothing; the Weibo SDK posts it and answers off the main thread.
		mainHandler.post(() -> {
			if (fail) {
				listener.a(new i("分享失败"));
			} else {
				listener.a();
			}
		});
	}
}
