/*
 * Dialog button handler whose every click, whatever the button index, finishes the owning shake
 * screen.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class CancelFinishListener implements android.content.DialogInterface.OnClickListener {
    final ShakeMovieActivity activity;

    CancelFinishListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
