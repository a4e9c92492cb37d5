/*
 * When the listened widget opens, makes the drawer container and artifact drawer non-clickable and
 * sets the chat button's vertical label.
 */
package com.ht.ShakeMovie;

import will.widget.OnOpenListener;

final class ButtonLockCallback implements OnOpenListener {
	final TradeWebActivity activity;
	
	ButtonLockCallback(TradeWebActivity owner) {
		activity = owner;
	}

	@Override
	public final void onOpen() {
		activity.drawerContainer.setClickable(false);
		activity.artifactDrawer.setClickable(false);
		activity.chatButton.setText(">>\n旺\n聊\n神\n器");
	}
}
