/*
 * Dialog button that opens city selection with no current city preset, then dismisses the
 * activity's city dialog and clears its reference.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class CitySelectDialogListener implements android.content.DialogInterface.OnClickListener {
    final ShakeMovieActivity activity;

    CitySelectDialogListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Passing null leaves the curCity extra out of the intent.
        Navigator.openCitySelection(activity, null);
        activity.cityDialog.dismiss();
        ShakeMovieActivity.clearCityDialog(activity);
    }
}
