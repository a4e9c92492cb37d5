/*
 * Click handler for the expand area of one cinema row; it keeps the row position from construction
 * and, on a click, only reads the owner's callback and that position.
 */
package com.ht.ShakeMovie.adapter;

import android.view.View;

final class ExpandButtonListener implements View.OnClickListener {
	final ExpandableTicketAdapter owner;
	private final int position;

	ExpandButtonListener(ExpandableTicketAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			// the callback interface declares no methods, so nothing is dispatched
			ExpandCallback callback = owner.listener;
			int row = this.position;
		}
	}
}
