// Stand-in for the Sina Weibo SDK: the authorisation listener under its plain method names.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener extends d {
	void onCancel();

	void onComplete(Bundle values);

	default void a() {
		onCancel();
	}

	default void a(Bundle values) {
		onComplete(values);
	}
}
