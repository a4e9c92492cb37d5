/*
 * First step of registration. The user enters a mobile number, which is prefilled from the current
 * user when UserProfile.hasMobile is true. clickBtnNext validates the number and passes it to
 * RegisterSubmitTask. The agreement checkbox reports changes to RegisterCheckedListener, and
 * clickBtnAgreement opens the agreement text for a result.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.ShakeMovie.model.UserProfile;
import will.util.AppUtils;

public class UserRegisterActivity extends UserBaseActivity {
	private CheckBox agreeCheckBox;
	/**
	 * Looked up in onCreate and left package-visible. This class does not change it after the
	 * lookup.
	 */
	Button nextButton;
	private EditText mobileInput;

	public void clickBtnAgreement(View view) {
		startActivityForResult(new Intent(this, UserRegisterAgreementActivity.class), 0);
	}

	/**
	 * Empty and invalid numbers are reported with showMessage rather than a toast.
	 */
	public void clickBtnNext(View view) {
		if (!AppUtils.isEmpty(mobileInput)) {
			String mobile = mobileInput.getText().toString();
			if (AppUtils.isValidMobile(mobile))
                new RegisterSubmitTask(this, (byte) 0).execute(new String[] { mobile });
			else
				AppUtils.showMessage(this, "手机号码无效");
		} else {
			AppUtils.showMessage(this, "请输入接受验证码的手机号码");
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.v_user_register);
		super.onCreate(bundle);
		initTitleBar();
		mobileInput = (EditText) findViewById(R.id.input_findpwd_mobile);
		TextView tipView = (TextView) findViewById(R.id.tv_page_name);
		agreeCheckBox = (CheckBox) findViewById(R.id.register_checked);
		nextButton = (Button) findViewById(R.id.btn_next);
		tipView.setText("\u7528\u6237\u6CE8\u518C");
		tipView.setTextColor(getResources().getColor(R.color.dark_red));
		// The prefill happens only when hasMobile is true, so AppState.currentUser.mobile is read
		// only in that case.
		if (UserProfile.hasMobile())
			mobileInput.setText(AppState.currentUser.mobile);
		// The listener receives this activity, so it can act on the screen when the checkbox
		// changes.
		agreeCheckBox.setOnCheckedChangeListener(new RegisterCheckedListener(this));
	}
}
