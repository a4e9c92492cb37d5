// Stand-in for the UnionPay UPOMP plugin: the payment result the plugin screen left, none unless
// it answered (see activity.PayActivity); init clears it.
package com.unionpay.upomp.bypay.util;

import com.unionpay.upomp.bypay.activity.PayActivity;

public class UPOMP {
	public static void init() {
		PayActivity.result = null;
	}

	public static String getPayResult() {
		return PayActivity.result;
	}
}
