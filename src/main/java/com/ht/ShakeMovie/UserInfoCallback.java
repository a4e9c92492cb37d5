/*
 * Shows the current user's task title in the notice bar after a load; a null or failed result, or
 * a null title, leaves the notice text unchanged.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.SaveCallback;

final class UserInfoCallback implements SaveCallback {
    final ShakeMovieActivity activity;

    UserInfoCallback(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Result result) {
        if (result != null && result.isSuccess() && AppState.currentUser.taskTitle != null) {
            this.activity.tvNotice.setText(AppState.currentUser.taskTitle);
        }
    }
}
