/*
 * Receives the result of a QQ login. On completion it saves the open id, access token and absolute
 * expiry under "QQ", then starts the third-party logon. Cancel does nothing, and errors show a
 * long toast.
 */
package com.ht.ShakeMovie;

import android.widget.Toast;

import com.ht.ShakeMovie.service.AppPreferences;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class LogonQqListener implements IUiListener {

	final UserLogonActivity activity;

	LogonQqListener(UserLogonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(JSONObject response) {
		try {
			String openId = response.getString("openid");
			String accessToken = response.getString("access_token");
			String expires = response.getString("expires_in");
			// expires_in is in seconds; for "3600" the stored expiry is now plus 3,600,000 ms,
			// while loginThirdParty still gets the raw seconds string.
			long expiresTime = System.currentTimeMillis()
					+ ((Long.parseLong(expires)) * 1000L);
			AppPreferences.putFormattedString("QQ", openId,
					accessToken, String.valueOf(expiresTime));
			// A missing key or an unparsable expires_in throws into the catch below, so nothing is
			// saved and no logon starts.
			activity.loginThirdParty("qq", openId, accessToken, expires);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onError(UiError error) {
		Toast.makeText(activity.getApplicationContext(), "" + error.b,
				Toast.LENGTH_LONG).show();
	}

}
