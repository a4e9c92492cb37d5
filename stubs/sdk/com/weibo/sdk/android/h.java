// Stand-in for the Sina Weibo SDK: an error of the authorisation dialog.
package com.weibo.sdk.android;

public class h extends Exception {
	public h(String message) {
		super(message);
	}
}
