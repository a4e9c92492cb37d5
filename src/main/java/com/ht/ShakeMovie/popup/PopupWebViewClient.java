/*
 * Switches the overlay's web flipper to child 0 while a page loads and to child 1 once it
 * finishes. It does nothing after PopupOverlay.hide has cleared webFlipper.
 */
package com.ht.ShakeMovie.popup;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PopupWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if(PopupOverlay.webFlipper != null) {
            PopupOverlay.webFlipper.setDisplayedChild(1);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if(PopupOverlay.webFlipper != null) {
            PopupOverlay.webFlipper.setDisplayedChild(0);
        }
    }
}
