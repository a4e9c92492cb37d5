// Stand-in for the Sina Weibo SDK: the authorisation listener under its plain method names.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onCancel();

	void onComplete(Bundle values);

	void a(h error);

	void a(i error);
}
