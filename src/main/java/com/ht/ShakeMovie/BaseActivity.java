/*
 * Base class that the screens extend. showProgress and hideProgress keep at most one progress
 * dialog, and hiding the dialog also drops any pending tap callback. showError turns a failed
 * Result into a message and shows it in an alert. The Umeng session calls are paired in onResume
 * and onPause.
 */
package com.ht.ShakeMovie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import com.ht.ShakeMovie.api.Result;
import com.umeng.analytics.MobclickAgent;

/**
 * Frame shared by the screens: a handler, a progress dialog, the error dialog, the back button and
 * Umeng page statistics.
 */
public class BaseActivity extends Activity {

	/**
	 * Created together with the activity, so it posts to the thread that built it, normally the
	 * main thread.
	 */
	public Handler handler = new Handler();

	/** Run when the progress is tapped (BaseClickListener); cleared when the progress hides. */
	Callback callback;

	/**
	 * At most one dialog exists at a time, because showProgress hides the previous one first.
	 */
	private ProgressDialog progressDialog;

	/** Shows the progress dialog with the message of the string resource. */
	public void showProgress(int messageId) {
		// This also clears callback, so a callback set before showProgress is lost; set the
		// callback after calling it.
		hideProgress();
		progressDialog = ProgressDialog.show(this, null, getString(messageId));
		progressDialog.getWindow().getDecorView().setOnClickListener(new BaseClickListener(this));
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		callback = null;
	}

	// 显示错误提示框
	public final Dialog showError(Result result) {
		// Returns null on success, otherwise the dialog already shown.
		Dialog dialog = null;
		// 成功时不提示
		if (result.isSuccess()) {
			dialog = null;
		} else {
			String msg = "";
			// Known network and server codes take priority over any server message.
			if (result.code == -10001) {
				msg = "网络不给力，请稍后重试";
			} else if (result.code == -10002) {
				msg = "网络连接异常，请稍后重试";
			} else if (result.code == 10001) {
				msg = "服务器繁忙，请稍后重试";
			} else if (result.message == null || "".equals(result.message)
					|| "null".equals(result.message)) {
				// 无错误消息内容
				msg = "未知错误";
			} else {
				msg = result.message;
			}

			// 显示提示
			Builder adb = new AlertDialog.Builder(this);
			adb.setIcon(android.R.drawable.ic_dialog_alert);
			adb.setMessage(msg);
			// The button has no listener, so pressing it only dismisses the dialog.
			adb.setPositiveButton("确定", null);
			dialog = adb.show();
		}
		return dialog;
	}

	/**
	 * Called right after setContentView. The title bar's buttons bind their clicks in the layout
	 * (android:onClick), and each screen sets its own title text, so nothing is left to set here.
	 */
	protected void initTitleBar() {
	}

	public void clickBtnBack(View v) {
		finish();
	}

	/** Called from onDestroy: drops the progress dialog. */
	protected void releaseResources() {
		// Dismissing the dialog here stops it from outliving the activity's window.
		hideProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so each visit is recorded once.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
