// Stand-in for the Sina Weibo SDK: the listener of an API request (a() done, a(i) failed).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.i;

public interface g {
	void a();

	void a(i error);
}
