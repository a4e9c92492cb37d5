/*
 * Reloads the schedule when a result is reported for a cinema and movie pair, but only if both ids
 * match this screen's cinema and its selected movie; with no movie selected the result is ignored.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.city.ResultListener;

final class CinemaRefreshListener implements ResultListener {
    final CinemaInfoActivity activity;

    CinemaRefreshListener(CinemaInfoActivity cinemaInfoActivity) {
        this.activity = cinemaInfoActivity;
    }

    public final void onResult(String cid, String mid) {
        if (this.activity.selectedMovie != null && cid.equals(this.activity.cinemaId) && mid.equals(this.activity.selectedMovie.id)) {
            this.activity.reloadSchedule();
        }
    }
}
