package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ht.ShakeMovie.adapter.PosterAdapter;
import com.ht.ShakeMovie.model.Cell;

final class TradeNSSeatClickListener implements android.widget.AdapterView.OnItemClickListener {
	final TradeNSSeatActivity activity;
	private final PosterAdapter adapter;

	TradeNSSeatClickListener(TradeNSSeatActivity seatActivity, PosterAdapter posterAdapter) {
		activity = seatActivity;
		adapter = posterAdapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Cell cell = (Cell) parent.getAdapter().getItem(position);
		// Only cells with state 0 are selectable, and null items are ignored. selectSeat gets
		// this listener's own adapter rather than parent's.
		if ((cell != null) && (cell.state == 0)) {
			activity.toggleSeat(cell, adapter);
			Toast.makeText(activity, String.format("%s排%s座", cell.row, cell.col), Toast.LENGTH_SHORT).show();
		}
	}
}
