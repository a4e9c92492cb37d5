/*
 * Dialog button that opens the system Settings screen and then dismisses the dialog.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;
import android.content.Intent;

final class SettingsOpenClickListener implements android.content.DialogInterface.OnClickListener {
    final ShakeMovieActivity activity;

    SettingsOpenClickListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        //事件处理-打开设置面板
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // NEW_TASK starts Settings in its own task instead of on top of this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
