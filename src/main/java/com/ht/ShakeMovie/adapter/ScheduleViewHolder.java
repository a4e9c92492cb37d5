/*
 * Caches one schedule_item cell's views, so ScheduleAdapter can rebind a recycled view without
 * looking them up again.
 */
package com.ht.ShakeMovie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ScheduleViewHolder {
	TextView timeView;
	LinearLayout blockLayout;
	LinearLayout badgeLayout;
	TextView priceView;
	ImageView typeIcon;
	View divider;
}
