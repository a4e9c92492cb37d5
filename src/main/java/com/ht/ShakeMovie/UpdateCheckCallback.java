/*
 * Receives the version check started from the More screen. onStart shows progress. onFinished
 * compares the app's version code with the remote one and offers an update dialog when the remote
 * one is higher. A failed result shows the error, and the progress is hidden in every case,
 * including a null result.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.FetchListener;
import com.ht.ShakeMovie.model.Info;

import will.util.AppUtils;

final class UpdateCheckCallback
        implements FetchListener {
    final MoreActivity activity;

    UpdateCheckCallback(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final void onFinished(Result result, Info info) {
        if (result != null) {
            if (result.isSuccess()) {
                // info.latest holds the remote version code and must be integer text. Example:
                // local 12 and remote "13" offers the update.
                if (AppUtils.getVersionCode(this.activity) >= Integer.parseInt(info.latest)) {
                    AppUtils.showToast(this.activity, "您当前已经是最新版本");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle("提示");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage("发现新版本，是否更新？");
                    // The dialog can only be closed with a button. The positive one passes info to
                    // UpdateConfirmListener to start the download.
                    builder.setCancelable(false);
                    builder.setNegativeButton("以后再说", null);
                    builder.setPositiveButton("马上更新", new UpdateConfirmListener(this, info));
                    builder.show();
                }
            } else {
                this.activity.showError(result);
            }
        }
        this.activity.hideProgress();
    }

    @Override
    public final void onStart() {
        this.activity.showProgress(R.string.progress_please_wait);
    }
}
