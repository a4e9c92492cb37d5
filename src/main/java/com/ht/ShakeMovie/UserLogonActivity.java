package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.b.a;
import will.util.AppUtils;
import will.widget.ListDialog;

/**
 * Login screen offering password, SMS code, QQ and Weibo sign-in. Each successful path returns
 * RESULT_OK to the caller.
 */
public class UserLogonActivity extends UserBaseActivity {
	public boolean fillUsername;
	private EditText accountInput;
	private EditText passwordInput;
	private a sinaAuth;
	Oauth2AccessToken sinaAccessToken;
	String sinaExpiresIn;

	/**
	 * Shared success path. It makes the profile the current user, persists it and returns
	 * RESULT_OK, so the launching screen knows login succeeded. It dereferences user, so
	 * callers must pass a non-null profile.
	 */
	static void onLoggedOn(UserLogonActivity activity, UserProfile user) {
		AppState.currentUser = user;
		user.ready = true;
		AppPreferences.saveUser(user);
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	/**
	 * RegisterTask receives its arguments in this order: provider name, the user id there,
	 * the token and its lifetime in seconds.
	 */
	final void loginThirdParty(String type, String thirdUid, String token, String expiresIn) {
		new RegisterTask(this, (byte) 0).execute(new String[] { type, thirdUid, token, expiresIn });
	}

	static void onWeiboUidLoaded(UserLogonActivity activity, String uid) {
		// This does nothing until the Weibo access token is set. The token is saved under "SINA"
		// before the third-party login starts.
		if (activity.sinaAccessToken != null) {
			AppPreferences.putFormattedString("SINA", uid, activity.sinaAccessToken.b(),
					String.valueOf(activity.sinaAccessToken.d()));
			activity.loginThirdParty("weibo", uid, activity.sinaAccessToken.b(), activity.sinaExpiresIn);
		}
	}

	public void clickBtnCodeLogin(View view) {
		startActivityForResult(new Intent(this, UserLogonCodePreActivity.class), 0);
	}

	public void clickBtnCreateAccount(View view) {
		Navigator.openRegister(this);
	}

	public void clickBtnForgetPwd(View view) {
		ListDialog.show(this, null, new String[] { "通过手机验证码找回密码" }, new LogonForgotPasswordListener(this));
	}

	public void clickBtnLogin(View view) {
		// The account is checked before the password, so only the first missing field is reported.
		if (AppUtils.isEmpty(accountInput))
			AppUtils.showToast(this, "请输入帐户");
		else if (AppUtils.isEmpty(passwordInput))
			AppUtils.showToast(this, "请输入密码");
		else
			new NameLogonTask(this, (byte) 0).execute(new String[] {
					accountInput.getText().toString(), passwordInput.getText().toString() });
	}

	public void clickBtnQQLogin(View view) {
        AppState.getTencent(this).a(this, "all", new LogonQqListener(this));
	}

	public void clickBtnSinaLogin(View view) {
		sinaAuth = new a(this, AppState.getWeibo());
		sinaAuth.a(new LogonWeiboListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to each SDK whose flow may have started it: Tencent only once it is
		// ready, Weibo only after the Weibo button has created sinaAuth.
		if (AppState.isTencentReady()) {
			AppState.getTencent(this).a(requestCode, resultCode, data);
		}
		if (sinaAuth != null) {
			sinaAuth.a(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.v_logon);
		super.onCreate(bundle);
		initTitleBar();
		TextView tipView = (TextView) findViewById(R.id.tv_page_name);
		tipView.setText("\u7528\u6237\u767B\u5F55");
		tipView.setTextColor(getResources().getColor(R.color.dark_red));
		accountInput = (EditText) findViewById(R.id.input_account);
		passwordInput = (EditText) findViewById(R.id.input_pwd);
		// The account field is prefilled only when the caller sets "setUsername", with the cursor
		// placed after the text.
		fillUsername = getIntent().getBooleanExtra("setUsername", false);
		if (fillUsername && AppState.currentUser.username != null) {
			accountInput.setText(AppState.currentUser.username);
			accountInput.setSelection(AppState.currentUser.username.length());
		}
	}
}
