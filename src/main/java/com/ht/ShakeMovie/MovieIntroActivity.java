/*
 * Shows a movie's intro page in a WebView configured by the application, with plugins turned on,
 * under a fixed title.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ht.ShakeMovie.api.MovieApi;

public class MovieIntroActivity extends BaseActivity {
	WebView webView;
	ViewFlipper viewFlipper;

	private WebViewClient webViewClient = new MovieIntroWebViewClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_intro);

		String url = getIntent().getStringExtra("url");
		TextView titleText = (TextView) findViewById(R.id.toolbar_title_text);
		titleText.setTextColor(getResources().getColor(R.color.toolbar_text_movie));
		titleText.setText("影片详情");

		viewFlipper = (ViewFlipper) findViewById(R.id.message_view_flipper);
		webView = (WebView) findViewById(R.id.movie_intro_web_view);
		AppApplication.getInstance().configureWebView(webView, true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setPluginsEnabled(true);

		webView.setWebViewClient(webViewClient);
		if (url.startsWith("http://")) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(MovieApi.buildResourceUrl(url));
		}
		// The flipper may be absent from the layout; when present, its first child is shown.
		if (viewFlipper != null) {
			viewFlipper.setDisplayedChild(0);
		}
	}
}
