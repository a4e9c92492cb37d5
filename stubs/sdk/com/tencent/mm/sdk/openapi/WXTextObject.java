// Stand-in for the WeChat SDK: the text content of a message.
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
	public String text;
}
