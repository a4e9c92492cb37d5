// Stand-in for the WeChat SDK: the response to a request (a error code: 0 ok, -2 cancelled;
// b error text).
package com.tencent.mm.sdk.openapi;

public class b {
	public int a;
	public String b;

	b(int errCode, String errStr) {
		this.a = errCode;
		this.b = errStr;
	}
}
