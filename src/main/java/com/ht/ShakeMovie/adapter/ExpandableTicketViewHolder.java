/*
 * Caches the views of one expandable cinema row, including its schedule grid and that grid's own
 * adapter. A recycled row therefore keeps one ScheduleAdapter instead of building a new one on
 * every bind.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import will.widget.MultiGridView;
import will.widget.MyViewFlipper;

final class ExpandableTicketViewHolder {
	RelativeLayout sectionHeader;
	LinearLayout actionLayout;
	TextView sectionText;
	TextView distanceText;
	TextView nameText;
	TextView addressText;
	TextView expandText;
	RelativeLayout expandLayout;
	ImageView expandArrow;
	MyViewFlipper flipper;
	MultiGridView gridView;
	ScheduleAdapter gridAdapter;
	ImageView icon1;
	ImageView icon2;
	ImageView icon3;
	ImageView icon4;
	TextView tagText;
}
