/*
 * Forwards a row click to the adapter's listener, with the AccountEntry bound when the listener
 * was created. If no listener is set, the click is dropped.
 */
package com.ht.ShakeMovie.adapter;

import android.view.View;

import com.ht.ShakeMovie.model.AccountEntry;

final class SelectClickListener implements View.OnClickListener {
	final TicketSelectAdapter adapter;
	private final AccountEntry item;

	SelectClickListener(final TicketSelectAdapter adapter, final AccountEntry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(final View view) {
		if (adapter.listener != null) {
			adapter.listener.onItemSelect(item);
		}
	}
}
