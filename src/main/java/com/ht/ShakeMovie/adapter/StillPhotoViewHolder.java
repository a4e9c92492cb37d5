/*
 * Caches a still-photo row's views plus the photo view's LayoutParams, which the adapter and load
 * callback resize in place.
 */
package com.ht.ShakeMovie.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import will.widget.RemoteImageView;

final class StillPhotoViewHolder {
	RemoteImageView photoView;
	ProgressBar progressBar;
	TextView titleView;
	LinearLayout container;
	ViewGroup.LayoutParams photoParams;
}
