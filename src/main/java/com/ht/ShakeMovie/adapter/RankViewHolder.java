/*
 * Holds the title, subtitle and score views of a rank_item row.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.TextView;

final class RankViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView scoreView;
}
