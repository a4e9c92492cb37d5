// Stand-in for the UnionPay UPOMP plugin: the payment result; there is never one (not paid).
package com.unionpay.upomp.bypay.util;

public class UPOMP {
	public static void init() {
	}

	public static String getPayResult() {
		return null;
	}
}
