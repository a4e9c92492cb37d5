// Stand-in for the Tencent (QQ) open SDK: an error handed to IUiListener.onError; b is the message.
package com.tencent.tauth;

public class UiError {
	public final String b;

	public UiError(String message) {
		this.b = message;
	}
}
