/*
 * Handles the version check result: on success, compares the installed version code with the
 * latest one and, if the installed one is older, shows a non-cancelable dialog whose positive
 * button starts the update download.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.FetchListener;
import com.ht.ShakeMovie.model.Info;

import will.util.AppUtils;

final class VersionCheckListener implements FetchListener {
    final ShakeMovieActivity activity;

    VersionCheckListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing needs doing when the check starts.
     */
    @Override
    public final void onStart(){
    }

    @Override
    public final void onFinished(Result result, Info versionInfo) {
        if (result != null && result.isSuccess()) {
            int curVersionCode = AppUtils.getVersionCode(activity);
            // versionInfo.latest must be an integer string; with installed 20 and latest "21" the
            // dialog appears, and with installed 21 it does not.
            if (curVersionCode < Integer.parseInt(versionInfo.latest)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage("\u53d1\u73b0\u65b0\u7248\u672c\uff0c\u662f\u5426\u66f4\u65b0\uff1f");
                // The back key cannot dismiss the dialog; only a button closes it.
                builder.setCancelable(false);
                builder.setNegativeButton("", null);
                builder.setPositiveButton("", new VersionUpdateDialogListener(this, versionInfo));
                // Kept in currentDialog so the activity can reach the open dialog.
                activity.currentDialog = builder.show();
            }
        }
    }
}
