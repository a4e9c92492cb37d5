/*
 * Grid item-click handler for an expanded cinema row. It keeps the outer row's position from
 * construction and ignores the clicked cell's own position argument. On a click it only reads the
 * owner's callback and that row index.
 */
package com.ht.ShakeMovie.adapter;

import android.view.View;
import android.widget.AdapterView;

final class ExpandItemClickListener implements AdapterView.OnItemClickListener {
	final ExpandableTicketAdapter owner;
	private final int position;

	ExpandItemClickListener(ExpandableTicketAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (owner.listener != null) {
			// the callback interface declares no methods, so nothing is dispatched
			ExpandCallback callback = owner.listener;
			int row = this.position;
		}
	}
}
