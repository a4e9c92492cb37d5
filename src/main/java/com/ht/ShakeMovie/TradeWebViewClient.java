/*
 * Drives the trade web view's surrounding controls. Page start shows the loading state. Page
 * finish shows the content, updates the nav buttons, shows the artifact drawer on chat pages and
 * shows the extra button on one host when a phone is set. shouldOverrideUrlLoading hides both,
 * hands app-scheme links to an intent, rewrites two cashier login URLs to the gateway pay URL in
 * pay mode 3, and loads any other URL that handleNativeUrl does not take in the same view.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TradeWebViewClient extends WebViewClient {

	final TradeWebActivity activity;

	TradeWebViewClient(TradeWebActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.stateFlipper.setDisplayedChild(1);
		activity.updateNavButtons();
		boolean isChatPage = false;
		// A URL ending in '#' still splits into two elements, the second empty, so it is no chat
		// page.
		try {
			// A chat page is either the IM host or the H5 index page whose fragment starts with
			// !dialog-.
			isChatPage = (url.startsWith("http://im.m.taobao.com")) ? true : (
					(url.startsWith("http://h5.m.taobao.com/ww/index.htm"))
					&&
					url.contains("#") &&
					url.split("#", -1)[1].startsWith("!dialog-")
				) ? true : false;
			activity.setArtifactDrawerVisible(isChatPage, url.startsWith("http://h5.m.taobao.com"));
		} catch (Exception e) {
		}
		if (activity.phone != null && url.startsWith("http://a.m.taobao.com")) {
			activity.extraButton.setVisibility(View.VISIBLE);
		} else {
			activity.extraButton.setVisibility(View.GONE);
		}
        super.onPageFinished(view, url);
    }

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		TradeWebActivity.stopHandler();
		activity.stateFlipper.setDisplayedChild(0);
        super.onPageStarted(view, url, favicon);
    }

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.extraButton.setVisibility(View.GONE);
		activity.setArtifactDrawerVisible(false, false);
	    if (url.startsWith("taobao://")) {
		    // If starting the intent throws, the exception is swallowed and the URL falls through
		    // to the checks below.
		    try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                activity.startActivityForResult(intent, 0);
                if (activity.isTicket) {
                	activity.finish();
                }
                return true;
		    } catch (Exception e) {
		    }
	    }
    	if (activity.payMode == 3
    			&& (url.startsWith("https://wappaygw.alipay.com/cashier/wapcashier_login.htm")
    					|| url.startsWith("https://wappaygw.alipay.com/cashier/wapcashier_confirm_login.htm"))) {
    		// Only the query is kept: everything after the first '?' is appended to the gateway
    		// URL, and with no '?' indexOf gives -1, so the whole URL is appended.
    		url = String.format("https://wappaygw.alipay.com/cashier/cashier_gateway_pay.htm?channelType=OPTIMIZED_MOTO&%s", url.substring(url.indexOf("?") + 1));
    	}
    	if (!activity.handleNativeUrl(url) && !url.startsWith("taobao://")) {
        	view.loadUrl(url);
    	}
	    return true;
    }

}
