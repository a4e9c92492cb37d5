// Stand-in for the Sina Weibo SDK: an error of an API call or of authorisation.
package com.weibo.sdk.android;

public class i extends Exception {
	public i(String message) {
		super(message);
	}
}
