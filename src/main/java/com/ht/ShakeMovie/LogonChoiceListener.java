/*
 * Handles the two-choice city menu: index 0 returns to following the device location, index 1
 * opens city selection with the current city, and other indices do nothing.
 */
package com.ht.ShakeMovie;

import android.view.View;

import will.widget.OnChoiceListener;

final class LogonChoiceListener implements OnChoiceListener {
    final ShakeMovieActivity activity;

    LogonChoiceListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChoice(int selectedIndex) {
        if (selectedIndex == 0) {
            // Nothing happens if location following is already on.
            if (!AppState.followingLocation) {
                // 切换为在线模式并刷新当前城市
                AppState.setFollowingLocation(true);
                ShakeMovieActivity.refreshCityText(activity, true);
                ShakeMovieActivity.changeCity(activity, AppState.city);
                // The city row is shown only when a city is known.
                activity.layoutCity.setVisibility(AppState.city != null ? View.VISIBLE : View.GONE);
            }
        } else if (selectedIndex == 1) {
            // 选择其它城市
            Navigator.openCitySelection(activity, AppState.city);
        }
    }
}
