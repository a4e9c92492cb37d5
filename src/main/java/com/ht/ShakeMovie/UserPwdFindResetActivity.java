/*
 * Second step of password recovery. The screen shows the mobile number from the intent. The user
 * can ask for the code again with UserPwdFindResetTask or submit the code with a new password
 * through UserPwdFindResetSubmitTask. On success, onPasswordReset replaces the current user with
 * the returned profile and moves on through Navigator.openAfterLogon.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;
import will.util.AppUtils;

public class UserPwdFindResetActivity extends UserBaseActivity {
	private EditText codeInput;
	private EditText newPwdInput;
	/**
	 * Filled from the "mobile" intent extra in onCreate and package-visible.
	 */
	String mobile;

	/**
	 * user replaces the current user even when null. Only a non-null profile is marked logged in
	 * and saved, but navigation onward happens in both cases.
	 */
	static void onPasswordReset(UserPwdFindResetActivity activity, UserProfile user) {
		AppUtils.showToast(activity, "\u91CD\u7F6E\u6210\u529F\u3002");
		AppState.currentUser = user;
		if (user != null) {
			AppState.currentUser.ready = true;
			AppPreferences.saveUser(AppState.currentUser);
		}
		Navigator.openAfterLogon(activity, true);
	}

	/**
	 * Shows only a confirmation toast and leaves the inputs as they are.
	 */
	static void onCodeResent(UserPwdFindResetActivity activity) {
		AppUtils.showToast(activity, "\u9A8C\u8BC1\u7801\u5DF2\u53D1\u9001");
	}

	public void clickBtnOK(View view) {
		// The checks run in this order: code non-empty, password non-empty, then password length 6
		// to 32. There is no confirmation field on this screen.
		if (AppUtils.isEmpty(codeInput))
			AppUtils.showToast(this, "请输入验证码");
		else if (AppUtils.isEmpty(newPwdInput))
			AppUtils.showToast(this, "请输入新密码");
		else {
			// The submit task takes the code first and the new password second.
			String newPwd = newPwdInput.getText().toString();
			if (newPwd.length() < 6 || newPwd.length() > 32)
				AppUtils.showToast(this, "密码必须为6-32位");
			else
                new UserPwdFindResetSubmitTask(this, (byte) 0).execute(new String[] { codeInput.getText().toString(), newPwd });
		}
	}

	public void clickBtnResend(View view) {
        // The resend task runs with no arguments.
        new UserPwdFindResetTask(this, (byte) 0).execute();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.v_user_pwd_reset);
		super.onCreate(bundle);
		initTitleBar();
		initTitleBar();
		mobile = getIntent().getStringExtra("mobile");
		// If the mobile extra is missing, the screen closes and its views are never looked up.
		if (mobile == null) {
			finish();
		} else {
			TextView nameView = (TextView) findViewById(R.id.tv_page_name);
			TextView tipView = (TextView) findViewById(R.id.tv_status);
			codeInput = (EditText) findViewById(R.id.input_code);
			newPwdInput = (EditText) findViewById(R.id.input_pwd);
			nameView.setText("\u91CD\u7F6E\u5BC6\u7801");
			nameView.setTextColor(getResources().getColor(R.color.dark_red));
			// Two segments: the label in black and the number in mobile_highlight. The fourth
			// argument, which UserSurveyLuckyStarActivity fills with text sizes, is null here.
			AppUtils.setStyledText(tipView, new String[] { "\u60A8\u7684\u624B\u673A\u53F7\u662F\uFF1A", mobile }, new int[] {
					getResources().getColor(R.color.black), getResources().getColor(R.color.mobile_highlight) }, null);
		}
	}
}
