// Stand-in for the Umeng analytics SDK: every call does nothing; online config hands no data.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	// No online config is ever received, so every parameter is empty.
	public static String getConfigParams(Context context, String key) {
		// Umeng instead returns the key's value from fetched online config.
		return "";
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
	}
}
