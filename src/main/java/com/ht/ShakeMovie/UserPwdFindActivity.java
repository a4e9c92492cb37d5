/*
 * First step of password recovery. clickBtnFind accepts a mobile number only if it is non-empty
 * and valid, then passes it to UserPwdFindTask. openPasswordReset opens UserPwdFindResetActivity
 * with the number in the "mobile" extra.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import will.util.AppUtils;

public class UserPwdFindActivity extends UserBaseActivity {
	private EditText mobileInput;

	/**
	 * Starts the screen for a result with request code 0. The extra key must match the key the
	 * reset screen reads in onCreate.
	 */
	static void openPasswordReset(UserPwdFindActivity activity, String mobile) {
		Intent intent = new Intent(activity, UserPwdFindResetActivity.class);
		intent.putExtra("mobile", mobile);
		activity.startActivityForResult(intent, 0);
	}

	public void clickBtnFind(View view) {
		// An empty field and an invalid number each show a toast, and only a number passing
		// isValidMobile reaches the task.
		if (!AppUtils.isEmpty(mobileInput)) {
			String mobile = mobileInput.getText().toString();
			if (AppUtils.isValidMobile(mobile))
                new UserPwdFindTask(this, (byte) 0).execute(new String[] { mobile });
			else
				AppUtils.showToast(this, "\u624B\u673A\u53F7\u7801\u65E0\u6548");
		} else {
			AppUtils.showToast(this, "\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801");
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.v_find_pwd);
		super.onCreate(bundle);
		initTitleBar();
		TextView nameView = (TextView) findViewById(R.id.tv_page_name);
		nameView.setText("\u627E\u56DE\u5BC6\u7801");
		nameView.setTextColor(getResources().getColor(R.color.dark_red));
		mobileInput = (EditText) findViewById(R.id.input_findpwd_mobile);
	}
}
