// Stand-in for the WeChat SDK: WeChat counts as installed (not when system property wx.installed
// is "false") and supports the timeline. Sending a
// message opens the app's <package>.wxapi.WXEntryActivity, whose a(Intent, f) then hands it the
// response on the main thread: done, or failed when system property share.fail is "true".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class e {
	private static final String EXTRA_ERR_CODE = "wxapi_err_code";
	private final Context context;

	e(Context context) {
		this.context = context;
	}

	// WeChat installed.
	public boolean a() {
		return !"false".equals(System.getProperty("wx.installed"));
	}

	// Supported API level (the timeline needs 0x21020001).
	public int b() {
		// This value is fixed in this stub, while the SDK returns the level that the installed
		// WeChat supports.
		return 0x21020001;
	}

	// Register the app id.
	public boolean a(String appId) {
		// The id is ignored here, while the SDK registers it with WeChat.
		return true;
	}

	// Send a request.
	public boolean a(j req) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_ERR_CODE, Boolean.getBoolean("share.fail") ? -1 : 0);
		context.startActivity(intent);
		return true;
	}

	// Hand a response carried by the intent to the handler.
	public boolean a(Intent intent, f handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		handler.a(new b(intent.getIntExtra(EXTRA_ERR_CODE, -1), null));
		return true;
	}
}
