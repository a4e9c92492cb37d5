/*
 * Receives location fixes: each fix that carries a city is stored in AppState, picks the city if
 * none is named yet, and then refreshes the city row, its text and the city availability check.
 */
package com.ht.ShakeMovie;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class LocationReceiver implements BDLocationListener {
    final ShakeMovieActivity activity;

    LocationReceiver(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        // Fixes that are null or carry no city are ignored entirely.
        if (location != null && location.getCity() != null) {
            AppState.onLocationReceived(location);
            // A city is taken from the fix only while no city name is set.
            if (AppState.getCityName() == null) {
                String cityName = location.getCity();
                if(cityName != null && cityName.endsWith(""))
                    cityName = cityName.substring(0, cityName.length() - 1);
                ShakeMovieActivity.selectCityKeepButton(activity, AppState.city, cityName);
            }
            AppState.onCityChanged(location);
            // The city row stays hidden while shaking or while in shake state 1.
            activity.layoutCity.setVisibility((activity.shaking || activity.shakeState == 1) ? View.GONE : View.VISIBLE);
            ShakeMovieActivity.refreshCityText(activity, false);
            activity.checkCityAvailability();
        }
    }

    /**
     * POI results are not used.
     */
    @Override
    public final void onReceivePoi(BDLocation location) {
    }
}
