/*
 * Holds the time, language, format icon and price views of one showing_item row.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ShowingViewHolder {
	TextView titleView;
	TextView subtitleView;
	ImageView typeIcon;
	TextView priceView;
}
