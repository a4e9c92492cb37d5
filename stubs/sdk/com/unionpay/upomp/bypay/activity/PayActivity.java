// Stand-in for the UnionPay UPOMP plugin: the screen the app starts with the action
// "hyper_MERCHANT_ID_1_1_0" and the pay data under "xml". It takes no payment and closes at once.
// It leaves no result (UPOMP.getPayResult stays null: not paid) unless a test's own call has set
// respCode, the response code it then answers with.
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** The plugin's answer, read through UPOMP.getPayResult. */
	public static String result;
	/** Set only by a test's own call. */
	public static String respCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (respCode != null)
			result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\" version=\"1.0.0\"><respCode>"
					+ respCode + "</respCode></upomp>";
		finish();
	}
}
