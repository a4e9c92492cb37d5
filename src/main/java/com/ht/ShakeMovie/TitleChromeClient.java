/*
 * Shows the mission web page's title in the given text view whenever the web view reports one.
 * Null or empty titles are ignored, so the previous text stays.
 */
package com.ht.ShakeMovie;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

final class TitleChromeClient
        extends WebChromeClient {
    final MissionActivity activity;
    private final TextView titleView;

    TitleChromeClient(MissionActivity missionActivity, TextView textView) {
        this.activity = missionActivity;
        this.titleView = textView;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if ((title != null) && (title.length() > 0))
            this.titleView.setText(title);
    }
}
