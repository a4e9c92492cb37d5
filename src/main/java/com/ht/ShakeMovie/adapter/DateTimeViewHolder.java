/*
 * Caches a record row's three text views for reuse.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.TextView;

final class DateTimeViewHolder {
	TextView titleText;
	TextView timeText;
	TextView contentText;
}
