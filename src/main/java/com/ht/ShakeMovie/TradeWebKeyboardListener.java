/*
 * Runs when the chat panel closes. It makes the drawer container and the drawer clickable again,
 * restores the vertical chat button label, and hides the soft keyboard from the WebView's window
 * when the input method manager reports itself active.
 */
package com.ht.ShakeMovie;

import android.view.inputmethod.InputMethodManager;

import will.widget.OnCloseListener;

final class TradeWebKeyboardListener implements OnCloseListener {
	final TradeWebActivity activity;

	TradeWebKeyboardListener(TradeWebActivity webActivity) {
		activity = webActivity;
	}

	@Override
	public final void onClose() {
		activity.drawerContainer.setClickable(true);
		activity.artifactDrawer.setClickable(true);
		activity.chatButton.setText("<<\n旺\n聊\n神\n器");
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService("input_method");
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(activity.webView.getWindowToken(), 0);
		}
	}
}
