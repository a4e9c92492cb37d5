/*
 * Positive-button handler for the no-movies dialog built by CinemaLoadTask; any click closes the
 * task's cinema screen.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final CinemaLoadTask owner;
    FinishDialogClickListener(CinemaLoadTask cinemaLoadTask) {
        this.owner = cinemaLoadTask;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.finish();
    }
}
