// Stand-in for the Sina Weibo SDK: the app's registration (app key and redirect URL), handed to
// the SSO handler b.a; the stand-in does not use it.
package com.weibo.sdk.android;

public class Weibo {
	final String appKey;
	final String redirectUrl;

	public Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}
}
