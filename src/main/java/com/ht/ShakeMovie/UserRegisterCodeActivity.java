/*
 * Second step of registration. onCreate reads the mobile number from the intent and shows it, and
 * clickBtnRegister sends the typed code to RegisterCodeTask. onRegistered makes the returned
 * profile the current user, saves it and opens the post-registration screen.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;
import will.util.AppUtils;

public class UserRegisterCodeActivity extends UserBaseActivity {
	private EditText codeInput;
	/**
	 * Filled from the "mobile" intent extra in onCreate and package-visible.
	 */
	String mobile;

	/**
	 * On success the profile becomes the current user and is persisted. The post-registration
	 * screen opens, and this screen finishes so back does not return to it. user must be
	 * non-null.
	 */
	static void onRegistered(UserRegisterCodeActivity activity, UserProfile user) {
		AppState.currentUser = user;
		user.ready = true;
		AppPreferences.saveUser(user);
		Navigator.openAfterRegister(activity);
		activity.finish();
	}

	/**
	 * Only the code is passed to the task. An empty field shows a message instead.
	 */
	public void clickBtnRegister(View view) {
		if (!AppUtils.isEmpty(codeInput))
            new RegisterCodeTask(this, (byte) 0).execute(new String[]{codeInput.getText().toString()});
        else
            AppUtils.showMessage(this, "请输入验证码");
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.v_user_register_code);
		super.onCreate(bundle);
		initTitleBar();
		mobile = getIntent().getStringExtra("mobile");
		// If the number is missing, the screen closes before any view is looked up, so codeInput
		// stays null.
		if (mobile == null) {
			finish();
		} else {
			TextView nameView = (TextView) findViewById(R.id.tv_page_name);
			TextView tipView = (TextView) findViewById(R.id.tv_status);
			codeInput = (EditText) findViewById(R.id.input_code);
			nameView.setText("\u8F93\u5165\u9A8C\u8BC1\u7801");
			nameView.setTextColor(getResources().getColor(R.color.dark_red));
			// The mobile number is inserted at the single %s in the prompt.
			tipView.setText(String.format("\u60A8\u7684\u624B\u673A\u53F7\u7801\u662F\uFF1A%s\n\u6211\u4EEC\u7ED9\u60A8\u53D1\u9001\u4E86\u4E00\u6761\u77ED\u4FE1\uFF0C\u8BF7\u5C06\u77ED\u4FE1\u4E2D\u7684\u6570\u5B57\u4F5C\u4E3A\u9A8C\u8BC1\u7801\u586B\u5199\u5728\u4E0B\u9762\u3002", mobile));
		}
	}
}
