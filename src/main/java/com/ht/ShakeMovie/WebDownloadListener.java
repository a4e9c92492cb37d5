/*
 * Opens each download URL from the page with an ACTION_VIEW intent instead of downloading inside
 * the WebView.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统处理。
 */
final class WebDownloadListener implements DownloadListener {
	final TradeWebActivity activity;

	WebDownloadListener(TradeWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Any failure, such as no app able to handle the URL, is swallowed, so the page stays and
		// nothing is shown.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
		}
	}
}
