/*
 * Caches a color row's views so recycled rows are rebound without lookups.
 */
package com.ht.ShakeMovie.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ColorViewHolder {
	ImageView markView;
	TextView titleText;
	RelativeLayout container;
}
