/*
 * Caches the header, name, address, distance, price tag and four badge views of one pinned cinema
 * row for reuse.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PinnedTicketViewHolder {
	RelativeLayout sectionHeader;
	LinearLayout actionLayout;
	TextView sectionText;
	TextView distanceText;
	TextView nameText;
	TextView addressText;
	ImageView icon1;
	ImageView icon2;
	ImageView icon3;
	ImageView icon4;
	TextView tagText;
}
