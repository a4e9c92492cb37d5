/*
 * Click handler for one row of the choice list: it stores that row as the owner's selection,
 * passes the index to the owner's listener if one is set, then redraws the whole list.
 */
package com.ht.ShakeMovie.adapter;

import android.view.View;

final class ChoiceClickListener implements View.OnClickListener {
	final ImageChoiceAdapter owner;
	private final int position;

	ChoiceClickListener(ImageChoiceAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		owner.selected = this.position;
		if (owner.listener != null) {
			owner.listener.onSelected(this.position);
		}
		owner.notifyDataSetChanged();
	}
}
