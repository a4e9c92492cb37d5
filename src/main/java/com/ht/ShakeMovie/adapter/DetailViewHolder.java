package com.ht.ShakeMovie.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Child views of a detail row with favorite and buy buttons.
 */
final class DetailViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView ratingView;
	TextView priceView;
	TextView timeView;
	ImageButton favoriteButton;
	Button buyButton;
}
