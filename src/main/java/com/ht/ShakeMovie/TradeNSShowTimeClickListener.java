/*
 * Opens the seat selection screen for the tapped showtime. It passes the ticket, the showtime and
 * the selected day as the "ticket", "showtime" and "date" extras, with request code 0.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.ShowTime;

final class TradeNSShowTimeClickListener implements android.widget.AdapterView.OnItemClickListener {
	final TradeNSShowTimeActivity activity;

	TradeNSShowTimeClickListener(TradeNSShowTimeActivity showTimeActivity) {
		activity = showTimeActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item is taken from showTimeAdapter, not from the parent's adapter.
        ShowTime item = (ShowTime) activity.showTimeAdapter.getItem(position);
        Intent intent = new Intent(activity, TradeNSSeatActivity.class);
        intent.putExtra("ticket", activity.ticket);
        intent.putExtra("showtime", item);
        intent.putExtra("date", activity.selectedDay);
        activity.startActivityForResult(intent, 0);
    }
}
