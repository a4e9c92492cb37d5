/*
 * Applies a settled position. When from is below to, drawerOpened is set and the bottom and nav
 * bars are hidden; otherwise firstLoad is set and both bars are shown. It then requests a new
 * layout of the web parent.
 */
package com.ht.ShakeMovie;

import android.view.View;

final class ScrollSettleRunnable implements Runnable {
	final OffsetChangeListener owner;
	
	private final int toValue;
	private final int fromValue;

	ScrollSettleRunnable(final OffsetChangeListener parent, final int from, final int to) {
		owner = parent;
		toValue = to;
		fromValue = from;
	}

	@Override
	public final void run() {
		owner.activity.drawerOpened = fromValue < toValue;
		owner.activity.firstLoad = !(fromValue < toValue);
		owner.activity.bottomBar.setVisibility((fromValue < toValue) ? View.GONE : View.VISIBLE);
		owner.activity.navBar.setVisibility(fromValue < toValue ? View.GONE : View.VISIBLE);
		owner.activity.webParent.requestLayout();
		owner.activity.handler.removeCallbacks(this);
	}
}
