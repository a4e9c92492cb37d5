// Stand-in for the Alipay SDK: the secure-payment call; the service is not installed, so pay
// starts nothing, sends no message and returns false.
package com.alipay.android;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		return false;
	}
}
