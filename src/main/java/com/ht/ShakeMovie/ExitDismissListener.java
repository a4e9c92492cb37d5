/*
 * Dialog button that dismisses the city dialog, clears the activity's reference to it, and
 * finishes the screen.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class ExitDismissListener implements android.content.DialogInterface.OnClickListener {
    final ShakeMovieActivity activity;

    ExitDismissListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.cityDialog.dismiss();
        ShakeMovieActivity.clearCityDialog(activity);
        // The dialog is dismissed before finish so it is not left attached to a closing window.
        activity.finish();
    }
}
