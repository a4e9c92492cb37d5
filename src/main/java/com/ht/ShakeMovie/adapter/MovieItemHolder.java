/*
 * Holds the child views of one movie_item row. MovieListAdapter.createHolder looks them up once
 * and stores the holder in the row's tag. The fields from priceText to serviceImage are found
 * inside the detail flipper.
 */
package com.ht.ShakeMovie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import will.widget.MyViewFlipper;
import will.widget.RemoteImageView;

final class MovieItemHolder {
	View rootView;
	RemoteImageView posterView;
	ImageView badgeView;
	TextView titleView;
	RemoteImageView coverView;
	MyViewFlipper detailFlipper;
	TextView priceText;
	TextView originalPriceText;
	ImageView typeIcon;
	TextView flipTitle;
	TextView flipPrice;
	TextView salesText;
	LinearLayout starsLayout;
	RemoteImageView serviceImage;
	/**
	 * rowLayout and sectionTitle form the section header, which is shown only on a section's first
	 * row.
	 */
	RelativeLayout rowLayout;
	TextView sectionTitle;
}
