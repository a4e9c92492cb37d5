package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class AccountUpdateTask extends AsyncTask {

	private String account, password, nickname, phone;
	private Result result = new Result();
	final UserInfoAccountActivity activity;
	int retryCount = 2;

	private AccountUpdateTask(UserInfoAccountActivity activity) {
		this.activity = activity;
		this.account = null;
		this.password = null;
		this.nickname = null;
		this.phone = null;
	}

	AccountUpdateTask(UserInfoAccountActivity activity, byte ignored) {
		this(activity);
	}

	private String sendRequest(String... args) {
		this.account = args[0];
		this.password = args[1];
		this.nickname = args[2];
		this.phone = args[3];
		while (retryCount > 0 && !isCancelled()) {
			MovieApi.updateUserInfo(result, account, password, nickname, phone);
			if (result.isUnset()) {
				retryCount--;
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			break;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... p1) {
		return this.sendRequest((String[]) p1);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		if (!this.isCancelled()) {
			if (this.result.isSuccess()) {
				UserInfoAccountActivity.onAccountSaved(activity, this.account,
						this.password, this.nickname, this.phone);
			} else {
				activity.showError(this.result);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.message_sending);
	}
}
