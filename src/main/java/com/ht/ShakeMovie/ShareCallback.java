package com.ht.ShakeMovie;

import com.weibo.sdk.android.i;
import com.weibo.sdk.android.net.g;

import org.json.JSONObject;

/**
 * Forwards share results from the Weibo request to the activity, handing UI work to its handler.
 */
final class ShareCallback implements g {
	final BaseShareActivity activity;
	
	ShareCallback(BaseShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a() {
		activity.handler.post(new ShareFinishRunnable(this));
	}

	@Override
	public final void a(i e) {
		String msg = e.getMessage();
		// A null message keeps the saved token. A non-JSON message, or any code other than 20019,
		// clears it before the failure is posted.
		if (msg != null) {
			try {
				JSONObject json = new JSONObject(msg);
				// 20019: the same post was sent again within a short time
				if (20019 == json.getInt("error_code")) {
					msg = "短时间内不能重复发送相同的微博。";
				} else {
					activity.clearSavedAuth();
				}
			} catch (Exception e1) {
				activity.clearSavedAuth();
			}
		}
		activity.handler.post(new ShareFailRunnable(this, msg));
	}
}
