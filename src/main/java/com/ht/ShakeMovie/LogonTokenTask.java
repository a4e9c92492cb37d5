/*
 * Resolves a Weibo user id from an access token: the token is the first argument, and
 * HttpUtil.fetchWeiboUid is tried at most twice while the Result stays unset. The id is the task's
 * return value, so it arrives as onPostExecute's argument. Success passes it to
 * UserLogonActivity.onWeiboUidLoaded; failure shows the Result's message as a toast.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.HttpUtil;
import com.ht.ShakeMovie.api.Result;

import will.util.AppUtils;

final class LogonTokenTask extends AsyncTask {

	private Result result = new Result();
	final UserLogonActivity activity;
	int retryCount = 2;

	private LogonTokenTask(UserLogonActivity activity) {
		this.activity = activity;
	}

	LogonTokenTask(UserLogonActivity activity, byte ignored) {
		this(activity);
	}

	private String requestToken(String... args) {
		String token = args[0];
		// Stays null if the task is cancelled before the first attempt.
		String userId = null;
		while (retryCount > 0 && !isCancelled()) {
			userId = HttpUtil.fetchWeiboUid(result, token);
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
		return userId;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return this.requestToken((String[]) args);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String userId = (String) result;
		super.onPostExecute(userId);
		if (!this.isCancelled()) {
			if (this.result.isSuccess()) {
				UserLogonActivity.onWeiboUidLoaded(activity, userId);
			} else {
				AppUtils.showToast(activity, this.result.message);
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
