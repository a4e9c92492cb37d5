package com.ht.ShakeMovie;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import org.json.JSONObject;

final class TradeNSSeatWebViewClient extends WebViewClient {
	final TradeNSSeatActivity activity;

	TradeNSSeatWebViewClient(TradeNSSeatActivity seatActivity) {
		activity = seatActivity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The flag is cleared on each finish, so a suppressed progress indicator applies to one
		// page load only.
		activity.suppressProgress = false;
		super.onPageFinished(view, url);
		activity.hideProgress();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (!activity.suppressProgress) {
			this.activity.showProgress(R.string.text_loading);
		}
		// Until bodySized is set, every page start injects JavaScript that sizes the body to the
		// WebView's pixel size, e.g. 360px by 560px.
		if (!activity.bodySized) {
			activity.webView.loadUrl(String
					.format("javascript:document.body.style.width='%dpx';document.body.style.height='%dpx';", new Object[] {
							Integer.valueOf(activity.webView.getWidth()), Integer.valueOf(activity.webView.getHeight()) }));
			activity.bodySized = true;
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.viewFlipper.setDisplayedChild(2);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("nativeapi://")) {
			Result result = new Result();
			try {
				// A URL with no '{' makes indexOf return -1, which throws. The outer catch then
				// shows the seat failure dialog.
				JSONObject response = new JSONObject(url.substring(url.indexOf("{")));
				if (MovieApi.checkResponse(response, result)) {
					try {
						JSONObject message = response.getJSONObject("msg");

						// The token is stored before the seats are parsed, so it stays set even
						// when the seat string is malformed.
						activity.orderToken = message.getString("oid");

						String seats = message.getString("seats");

						// seats is row:seat pairs joined by commas, so "5:7,5:8" becomes
						// "5排7座；5排8座". A pair without ':' throws and the seat failure dialog is shown.
						String[] seatPairs = seats.split(",");
						StringBuilder seatNames = new StringBuilder();
						for (int i = 0; i < seatPairs.length; i++) {
							String[] rowAndSeat = seatPairs[i].split(":");
							seatNames.append(String.format("%s排%s座", new Object[] { rowAndSeat[0], rowAndSeat[1] }));
							if (i < seatPairs.length - 1) {
								seatNames.append("；");
							}
						}
						Navigator.openSeatOrder(activity, activity.ticket, activity.date, activity.showTime, seats,
								seatNames.toString(), activity.orderToken);
					} catch (Exception e) {
						e.printStackTrace();
						activity.showDialog(activity.dialogSeatFailed);
					}
				} else {
					// suppressProgress is set first so the reload shows no progress while the
					// error from result is displayed.
					activity.suppressProgress = true;
					activity.webView.loadUrl(activity.webUrl);
					activity.showError(result);
				}
			} catch (Exception e) {
				activity.showDialog(activity.dialogSeatFailed);
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true means the WebView never loads a URL itself; this method handles every
		// URL.
		return true;
	}
}
