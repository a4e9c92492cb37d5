/*
 * Lets a user create a password. clickBtnSave requires two identical entries of 6 to 32 characters
 * and sends one copy to UserPwdCreateTask. On success, onPasswordCreated marks the current user as
 * having a password, saves that flag and closes the screen.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.ShakeMovie.service.AppPreferences;
import will.util.AppUtils;

public class UserPwdCreateActivity extends UserBaseActivity {
	private EditText confirmPwdInput;
	private EditText pwdInput;

	/**
	 * On success this marks the current user as having a password and persists that flag before
	 * closing. AppState.currentUser must be non-null.
	 */
	static void onPasswordCreated(UserPwdCreateActivity activity) {
		AppUtils.showToast(activity, "\u521B\u5EFA\u5BC6\u7801\u6210\u529F");
		// The flag is set in memory before the save call, which is passed the same current user
		// object.
		AppState.currentUser.passwordSet = true;
		AppPreferences.setUserPasswordSet(AppState.currentUser);
		activity.finish();
	}

	public void clickBtnCancel(View view) {
		finish();
	}

	public void clickBtnSave(View view) {
		if (AppUtils.isEmpty(pwdInput))
			AppUtils.showToast(this, "\u8BF7\u8F93\u5165\u5BC6\u7801");
		else if (AppUtils.isEmpty(confirmPwdInput))
			AppUtils.showToast(this, "\u8BF7\u518D\u6B21\u8F93\u5165\u5BC6\u7801");
		else {
			// The length is String.length, so 6 and 32 pass while 5 and 33 fail. The check runs
			// only after the two entries are confirmed equal.
			String pwd = pwdInput.getText().toString();
			// The comparison is exact and case-sensitive, and it must pass before the length is
			// checked.
			if (!pwd.equals(confirmPwdInput.getText().toString()))
				AppUtils.showToast(this, "\u60A8\u4E24\u6B21\u8F93\u5165\u5BC6\u7801\u7684\u4E0D\u4E00\u81F4");
			else if (pwd.length() < 6 || pwd.length() > 32)
				AppUtils.showToast(this, "\u5BC6\u7801\u5FC5\u987B\u662F6-32\u4F4D");
			else
                new UserPwdCreateTask(this, (byte) 0).execute(new String[] { pwd });
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.v_user_pwd_create);
		super.onCreate(bundle);
		initTitleBar();
		TextView tipView = (TextView) findViewById(R.id.tv_page_name);
		tipView.setText("\u521B\u5EFA\u5BC6\u7801");
		tipView.setTextColor(getResources().getColor(R.color.dark_red));
		pwdInput = (EditText) findViewById(R.id.input_password);
		confirmPwdInput = (EditText) findViewById(R.id.input_confirm_password);
	}
}
