// Stand-in for the WeChat SDK: receives responses in the app's WXEntryActivity.
package com.tencent.mm.sdk.openapi;

public interface f {
	void a(b resp);
}
