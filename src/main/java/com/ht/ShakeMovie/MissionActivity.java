package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import will.util.AppUtils;
import will.widget.MyRelativeLayout;
import will.widget.MyViewFlipper;
import will.widget.OnPositionChangeListener;

public class MissionActivity extends BaseActivity {
	MyRelativeLayout containerLayout;

	MyViewFlipper viewFlipper;
	private WebView webView;
	LinearLayout toolbarLayout;
	RelativeLayout navBar;
	LinearLayout bottomLayout;

	private ImageButton backButton;
	private ImageButton forwardButton;

	private OnPositionChangeListener layoutListener = new ScrollPositionListener(this);

	/**
	 * Enables each arrow only when the WebView history allows that move, and dims a disabled one
	 * by setting its background alpha to 80 of 255. Call it after any navigation so the buttons
	 * match the history.
	 */
	final void updateNavButtons() {
		backButton.setEnabled(webView.canGoBack());
		forwardButton.setEnabled(webView.canGoForward());

		backButton.getBackground().setAlpha(backButton.isEnabled() ? 255 : 80);
		forwardButton.getBackground().setAlpha(forwardButton.isEnabled() ? 255 : 80);
	}

	// Returns true when the URL is a nativeapi:// callback from the mission page.
	boolean handleNativeApi(String url) {
		boolean handled = true;
		if (url.startsWith("nativeapi://")) {
			// Any nativeapi URL counts as handled, even when parsing fails: a missing brace or bad
			// JSON throws inside the try, the exception is dropped and true is still returned.
			try {
				JSONObject jsonObject = null;
				// Everything from the first '{' onward is taken as the JSON body, so any scheme
				// text before it is discarded.
				url = url.substring(url.indexOf("{"));
				jsonObject = new JSONObject(url);
				int code = jsonObject.getInt("code");

				// Only code 0 is acted on, and only the task 'profile' inside msg leads anywhere;
				// other codes and tasks are ignored.
				if (code == 0) {
					jsonObject = jsonObject.getJSONObject("msg");
					String task = jsonObject.getString("task");
					if ("profile".equals(task)) {
						Navigator.openAccount(MissionActivity.this, true);
					}
				}
			} catch (Exception e) {
			}
		} else {
			handled = false;
		}
		return handled;
	}

	private WebViewClient webViewClient = new MissionWebViewClient(this);

	public void clickBtnBackPage(View button) {
		if (webView.canGoBack()) {
			webView.goBack();
			updateNavButtons();
		}
	}

	public void clickBtnForwardPage(View button) {
		if (webView.canGoForward()) {
			webView.goForward();
			updateNavButtons();
		}
	}

	public void clickBtnRefresh(View button) {
		webView.reload();
	}

	public void clickBtnStopPage(View button) {
		webView.stopLoading();
		viewFlipper.setDisplayedChild(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with result 1 reloads the task page, joining result=profile with '&'; for
		// example, a taskUrl ending in '?id=5' becomes '...?id=5&result=profile'.
		if (requestCode == 0 && resultCode == 1) {
			webView.loadUrl(String.format("%s&result=profile", AppState.currentUser.taskUrl));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mission);

		TextView titleText = (TextView) findViewById(R.id.toolbar_title_text);
		titleText.setText("任务信息");

		containerLayout = (MyRelativeLayout) findViewById(R.id.body_container_layout);
		containerLayout.setSizeListener(layoutListener);

		webView = (WebView) findViewById(R.id.missionweb);
		AppApplication.getInstance().configureWebView(webView, false);
		webView.setWebViewClient(webViewClient);
		// AppState.currentUser must be set before this activity starts; it is read here and in
		// onActivityResult.
		webView.loadUrl(AppState.currentUser.taskUrl);

		navBar = (RelativeLayout) findViewById(R.id.nav_header_layout);
		toolbarLayout = (LinearLayout) findViewById(R.id.bottom_toolbar_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

		backButton = (ImageButton) findViewById(R.id.bottom_button_back);
		forwardButton = (ImageButton) findViewById(R.id.bottom_button_forward);
		updateNavButtons();

		viewFlipper = (MyViewFlipper) findViewById(R.id.import_status_view);
		// The banner is 30dp tall, converted to pixels for this screen's density.
		int bannerHeight = AppUtils.dipToPx(this, 30);
		viewFlipper.setVisibility(View.GONE);

		View slidableView = getLayoutInflater().inflate(R.layout.view_slidable_text, null);
		slidableView.setBackgroundResource(R.drawable.text_color_switch_gradient);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		slidableView.setLayoutParams(params);
		containerLayout.addView(slidableView);

		// The banner is added at once, but the handler runs SlideViewRunnable after 1 s and
		// DelayedShowRunnable after 2.1 s, in that order.
		handler.postDelayed(new SlideViewRunnable(this, slidableView), 1000L);
		handler.postDelayed(new DelayedShowRunnable(this), 2100L);

		webView.setWebChromeClient(new TitleChromeClient(this, titleText));
	}
}
