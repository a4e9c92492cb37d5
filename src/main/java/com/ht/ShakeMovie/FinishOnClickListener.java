/*
 * Dialog button handler that finishes the shake screen on any click, whatever button is pressed.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
    final ShakeMovieActivity activity;

    FinishOnClickListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
