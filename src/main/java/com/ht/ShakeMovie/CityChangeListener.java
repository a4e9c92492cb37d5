/*
 * Compares the data version reported after a stat send with the stored one, and marks a differing
 * version as pending.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.stats.StatListener;

final class CityChangeListener implements StatListener {
    final ShakeMovieActivity activity;

    CityChangeListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    // 新的数据版本号返回，如果跟本地版本号不同，则更新缓存数据
    @Override
    public final void onStatSent(String version) {
        String currentVersion = AppPreferences.getDataVersion();
        // A null stored version, or one equal to the reported version, clears the pending value
        // instead.
        if (currentVersion != null && !version.equals(currentVersion)) {
            activity.pendingDataVersion = version;
            // The pending version is saved at once only when idle (shake state 0, not shaking);
            // otherwise it waits in pendingDataVersion.
            if (activity.shakeState == 0 && !activity.shaking) {
                ShakeMovieActivity.savePendingDataVersion(activity);
            }
        } else {
            activity.pendingDataVersion = null;
        }
    }
}
