/*
 * Runs when the update dialog is confirmed. It asks Navigator to download the update described by
 * the Info it was built with, using the activity of its owning callback.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

import com.ht.ShakeMovie.model.Info;

final class UpdateConfirmListener
        implements DialogInterface.OnClickListener {
    final UpdateCheckCallback parent;
    private final Info versionInfo;

    UpdateConfirmListener(UpdateCheckCallback callback, Info info) {
        this.parent = callback;
        this.versionInfo = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Navigator.downloadUpdate(this.parent.activity, this.versionInfo);
    }
}
