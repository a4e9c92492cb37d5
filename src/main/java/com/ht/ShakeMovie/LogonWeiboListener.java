/*
 * Receives the result of a Weibo authorization: the token and expiry from the bundle are stored on
 * the activity as an Oauth2AccessToken. Only a session that this token reports as valid starts a
 * LogonTokenTask to look up the user id. Cancel does nothing, and both error callbacks show the
 * error message in a long toast.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.h;
import com.weibo.sdk.android.i;

final class LogonWeiboListener implements WeiboAuthListener {

	final UserLogonActivity activity;

	LogonWeiboListener(UserLogonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(Bundle bundle) {
		String token = bundle.getString("access_token");
		activity.sinaExpiresIn = bundle.getString("expires_in");
		activity.sinaAccessToken = new Oauth2AccessToken(token, activity.sinaExpiresIn);
		if (activity.sinaAccessToken.isSessionValid()) {
			new LogonTokenTask(activity, (byte) 0).execute(new String[] { token });
		}
	}

	@Override
	public final void a(h error) {
		Toast.makeText(activity, ""
				+ error.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void a(i error) {
		Toast.makeText(activity,
				"" + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
