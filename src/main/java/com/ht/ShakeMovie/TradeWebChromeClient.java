/*
 * Copies each title the page reports into TradeWebActivity.titleView, calling super first.
 */
package com.ht.ShakeMovie;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TradeWebChromeClient extends WebChromeClient {

	final TradeWebActivity activity;

	TradeWebChromeClient(TradeWebActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A null or empty title keeps the previous text instead of blanking the title view.
        if (title != null && title.length() > 0) {
        	activity.titleView.setText(title);
        }
	}
}
