/*
 * Shared login entry for subclasses, with buttons that open the logon or register screens or start
 * a LogonTask for random-user access. Subclasses define onLoggedIn, which runs when a random user
 * needs no password or when the logon screen opened with request code 0 returns RESULT_OK.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.view.View;

import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;

public abstract class UserBaseLogonActivity extends BaseActivity {
	/**
	 * 处理随机用户访问取得的用户
	 */
	void onRandomUserLoaded(UserProfile user) {
		// The user is saved before the password check; without a password it is marked ready and
		// saved again, so the stored copy carries the flag.
		AppState.currentUser = user;
		AppPreferences.saveUser(user);
		if (AppState.currentUser.passwordSet)
			Navigator.openLogon(this, true);
		else {
			AppState.currentUser.ready = true;
			AppPreferences.saveUser(AppState.currentUser);
			this.onLoggedIn();
		}
	}

	public abstract void onLoggedIn();

	public void clickBtnLogin(View v) {
		Navigator.openLogon(this, false);
	}

	public void clickBtnRandomUserAccess(View v) {
		new LogonTask(this, (byte) 0).execute(new String[0]);
	}

	public void clickBtnRegister(View v) {
		Navigator.openRegister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0
				&& resultCode == RESULT_OK)
			this.onLoggedIn();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
