/*
 * Long-press handler for ShakeMovieActivity. It shows an info dialog with a single confirm button
 * and stores that dialog on the activity.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.view.View;

import will.util.AppUtils;

final class VersionChannelLongClickListener implements View.OnLongClickListener {
    final ShakeMovieActivity activity;

    VersionChannelLongClickListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the version name and the channel meta-data value in one dialog.
     */
    public final boolean onLongClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        // A null listener means the button only closes the dialog.
        dialogBuilder.setPositiveButton("确定", null);
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        // Produces "version，来自：channel", so both values appear even if one is null.
        dialogBuilder.setMessage(String.format("%s，来自：%s", new Object[]{
                AppUtils.getVersionName(this.activity), AppUtils.getMetaData(this.activity, "UMENG_CHANNEL")}));
        // Kept on the activity so it can dismiss the dialog later.
        this.activity.currentDialog = dialogBuilder.show();
        // Returning true consumes the long press, so no click fires on release.
        return true;
    }
}
