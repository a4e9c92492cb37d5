// Stand-in for the WeChat SDK: creates the API object for an app id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n {
	public static e a(Context context, String appId) {
		// Ignores appId, which the WeChat SDK keeps.
		return new e(context);
	}

	public static e b(Context context, String appId) {
		return new e(context);
	}
}
