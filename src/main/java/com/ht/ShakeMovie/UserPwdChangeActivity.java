/*
 * Password change form. clickBtnSave checks the three fields locally and only then sends the old
 * and new passwords to UserPwdChangeTask. onPasswordChanged shows a toast and closes the screen
 * once the change succeeds.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import will.util.AppUtils;

public class UserPwdChangeActivity extends UserBaseActivity {
	private EditText confirmPwdInput;
	private EditText newPwdInput;
	private EditText oldPwdInput;

	static void onPasswordChanged(UserPwdChangeActivity activity) {
		AppUtils.showToast(activity, "\u5BC6\u7801\u4FEE\u6539\u6210\u529F");
		activity.finish();
	}

	@Override
	public void clickBtnBack(View view) {
		// The keyboard is hidden before the base back handling, so it does not stay open after
		// this screen leaves.
		AppUtils.hideKeyboard(this);
		super.clickBtnBack(view);
	}

	public void clickBtnCancel(View view) {
		finish();
	}

	/**
	 * The checks run in this order: each field is non-empty, then the new password equals the
	 * confirmation, then both the new and the old password are 6 to 32 characters long. For
	 * example, an old password of 5 characters is rejected here even if the new one is valid.
	 */
	public void clickBtnSave(View view) {
		if (AppUtils.isEmpty(oldPwdInput))
			AppUtils.showToast(this, "请输入旧密码");
		else if (AppUtils.isEmpty(newPwdInput))
			AppUtils.showToast(this, "请输入新密码");
		else if (AppUtils.isEmpty(confirmPwdInput))
			AppUtils.showToast(this, "请再次输入新密码");
		else {
			String newPwd = newPwdInput.getText().toString();
			String confirmPwd = confirmPwdInput.getText().toString();
			String oldPwd = oldPwdInput.getText().toString();
			// The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
			if (!newPwd.equals(confirmPwd))
				AppUtils.showToast(this, "两次输入的新密码不一致");
			else if (newPwd.length() < 6 || newPwd.length() > 32
                    || oldPwd.length() < 6 || oldPwd.length() > 32) {
                AppUtils.showToast(this, "密码必须是6-32位");
            } else {
                // The task takes the old password first and the new one second.
                new UserPwdChangeTask(this, (byte) 0).execute(new String[] { oldPwd, newPwd });
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.v_user_pwd);
		super.onCreate(bundle);
		initTitleBar();
		TextView tipView = (TextView) findViewById(R.id.tv_page_name);
		tipView.setText("\u5BC6\u7801\u4FEE\u6539");
		tipView.setTextColor(getResources().getColor(R.color.dark_red));
		oldPwdInput = (EditText) findViewById(R.id.input_old_password);
		newPwdInput = (EditText) findViewById(R.id.input_new_password);
		confirmPwdInput = (EditText) findViewById(R.id.input_confirm_password);
	}
}
