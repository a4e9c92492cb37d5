/*
 * First step of login by SMS code. clickBtnFind accepts a mobile number only if it is non-empty
 * and passes AppUtils.isValidMobile, then hands it to LogonCodeCheckTask. openCodeEntry opens
 * UserLogonCodeActivity with that number.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import will.util.AppUtils;

public class UserLogonCodePreActivity extends UserBaseActivity {
	private EditText mobileInput;

	/**
	 * Starts the screen for a result with request code 0. The extra key "mobile" must match the
	 * key UserLogonCodeActivity reads in onCreate.
	 */
	static void openCodeEntry(UserLogonCodePreActivity activity, String mobile) {
		Intent intent = new Intent(activity, UserLogonCodeActivity.class);
		intent.putExtra("mobile", mobile);
		activity.startActivityForResult(intent, 0);
	}

	public void clickBtnFind(View view) {
		// An empty field and an invalid number each get their own toast, and neither starts the
		// task.
		if (!AppUtils.isEmpty(mobileInput)) {
			String mobile = mobileInput.getText().toString();
			if (AppUtils.isValidMobile(mobile))
				new LogonCodeCheckTask(this, (byte) 0).execute(new String[] { mobile });
			else
				AppUtils.showToast(this, "\u624B\u673A\u53F7\u7801\u65E0\u6548");
		} else {
			AppUtils.showToast(this, "\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801");
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// This uses the password-recovery layout, so the mobile field has the id
		// input_findpwd_mobile.
		setContentView(R.layout.v_find_pwd);
		super.onCreate(bundle);
		initTitleBar();
		TextView tipView = (TextView) findViewById(R.id.tv_page_name);
		tipView.setText("\u9A8C\u8BC1\u7801\u767B\u5F55");
		tipView.setTextColor(getResources().getColor(R.color.dark_red));
		mobileInput = (EditText) findViewById(R.id.input_findpwd_mobile);
	}
}
