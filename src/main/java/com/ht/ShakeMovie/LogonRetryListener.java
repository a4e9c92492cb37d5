/*
 * Dialog retry button that turns location following back on unconditionally, refreshes the city
 * text, and calls changeCity with AppState.city.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class LogonRetryListener implements android.content.DialogInterface.OnClickListener {
    final ShakeMovieActivity activity;

    LogonRetryListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppState.setFollowingLocation(true);
        ShakeMovieActivity.refreshCityText(activity, true);
        ShakeMovieActivity.changeCity(activity, AppState.city);
    }
}
