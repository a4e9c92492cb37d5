package com.ht.ShakeMovie.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Child views of a detail row with dial and buy buttons.
 */
final class DetailViewHolder {
	TextView dateView;
	TextView subtitleView;
	TextView expiryView;
	TextView priceView;
	TextView countView;
	ImageButton dialButton;
	Button buyButton;
}
