/*
 * Positive button of the update dialog: downloads the version it was created with, using the check
 * listener's activity as the context.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

import com.ht.ShakeMovie.model.Info;

final class VersionUpdateDialogListener implements android.content.DialogInterface.OnClickListener {
    private final Info versionInfo;

    VersionUpdateDialogListener(VersionCheckListener listener, Info versionInfo) {
        this.listener = listener;
        this.versionInfo = versionInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Navigator.downloadUpdate(listener.activity, versionInfo);
    }

    final VersionCheckListener listener;
}
