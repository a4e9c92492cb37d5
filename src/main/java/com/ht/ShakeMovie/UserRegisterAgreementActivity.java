/*
 * Shows the registration agreement. The "agreement" asset is read as UTF-8, its markers and
 * newlines are turned into HTML, and Html.fromHtml renders the result.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import will.util.AppUtils;

public class UserRegisterAgreementActivity extends UserBaseActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.v_register_agreement);
		super.onCreate(bundle);
		TextView nameView = (TextView) findViewById(R.id.tv_page_name);
		TextView agreementView = (TextView) findViewById(R.id.agreement);
		nameView.setText("\u6CE8\u518C\u534F\u8BAE");
		nameView.setTextColor(getResources().getColor(R.color.dark_red));
		// Example: "[A]Terms[B]\nText" becomes "<font color='black'><b>Terms</b></font><br>Text".
		// Newlines must become <br> because HTML rendering would otherwise drop them.
		agreementView.setText(Html.fromHtml(AppUtils.readAssetText(this, "agreement", "UTF-8").replace(
				"[A]", "<font color='black'><b>").replace("[B]", "</b></font>").replace("\n", "<br>")));
	}
}
