// Stand-in for the UnionPay UPOMP plugin: utilities; setting the package name does nothing.
package com.unionpay.upomp.bypay.util;

public class Utils {
	public static void setPackageName(String packageName) {
	}
}
