// Stand-in for the Alipay SDK: the secure-payment service check; the service is never installed.
package com.alipay.android;

import android.app.Activity;

public class b {
	public b(Activity activity) {
	}

	// Full check: service installed.
	public boolean a() {
		return false;
	}

	// Light check: service installed.
	public boolean b() {
		return false;
	}
}
