/*
 * Drives the mission screen's web view. While a page loads, the flipper shows its first child.
 * When loading finishes, the second child shows and the nav buttons are updated.
 */
package com.ht.ShakeMovie;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MissionWebViewClient extends WebViewClient {
    final MissionActivity activity;

    MissionWebViewClient(MissionActivity missionActivity) {
        this.activity = missionActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.viewFlipper.setDisplayedChild(1);
        this.activity.updateNavButtons();
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        this.activity.viewFlipper.setDisplayedChild(0);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
                                                  String url) {
        // Each link goes to handleNativeApi first. Links it does not handle load in this same
        // view, and returning true stops the system from loading them again.
        if (!this.activity.handleNativeApi(url))
            view.loadUrl(url);
        return true;
    }
}
