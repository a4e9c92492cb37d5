/*
 * Controls link handling in the movie intro web view. Video file links go to an external player,
 * v.youku.com links open outside the app, and all other links load in the same web view. When a
 * page finishes, the flipper, if it exists, switches to its second child.
 */
package com.ht.ShakeMovie;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MovieIntroWebViewClient
        extends WebViewClient {
    final MovieIntroActivity activity;

    MovieIntroWebViewClient(MovieIntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.activity.viewFlipper != null)
            this.activity.viewFlipper.setDisplayedChild(1);
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
                                                  String url) {
        // Only the .3gp, .mp4 and .flv endings match. The check is case-sensitive, and a query
        // string after the ending stops the match.
        if (url.endsWith(".3gp") || url.endsWith(".mp4") || url.endsWith(".flv")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "video/*");
            // With no app for video the link does nothing.
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            if (url.startsWith("http://v.youku.com")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // NEW_TASK starts the target in its own task. Any failure to start it is ignored,
                // so the tap then does nothing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                this.activity.webView.loadUrl(url);
            }

        }
        // Every link is handled here, so true stops the web view from loading it on its own.
        return true;
    }
}
