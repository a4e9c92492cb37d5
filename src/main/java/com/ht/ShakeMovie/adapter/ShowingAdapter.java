/*
 * Binds ShowTime items into showing_item rows, reusing views through ShowingViewHolder. Each row
 * shows the time, an optional language, a format icon and the price in two text sizes. The icon
 * switches to a dimmed image once hasStarted reports the show has begun. That check runs only in
 * mode 0, set through setMode. Any other mode treats every show as upcoming.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.model.ShowTime;
import will.util.AppUtils;
import will.util.DateUtils;
import will.util.StringUtils;
import will.widget.IndexableListAdapter;

public final class ShowingAdapter extends IndexableListAdapter {
	private int mode;

	public ShowingAdapter(final Activity activity) {
		super(activity);
	}

	// compares the current time with today's show time (HH:mm)
	private boolean hasStarted(String time) {
		boolean started = false;

		if (mode == 0) {
			try {
				long now = Long.parseLong(DateUtils.formatNow("yyyyMMddHHmm"));
				// now / 10000 keeps only the yyyyMMdd part. A time of "20:15" then gets 2015
				// appended, so the two numbers compare minute by minute within the same day.
				long start = Long.parseLong(String.format("%d%s", now / 10000, time.replace(":", "")));
				// A null time or one that isn't a number falls through the empty catch and stays
				// not started.
				started = now >= start;
			} catch (Exception e) {
			}
		}

		return started;
	}

	public final void setMode(final int mode) {
		this.mode = mode;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ShowingViewHolder holder;

		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.showing_item, null);

			holder = new ShowingViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.price);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_flag);
			holder.priceView = (TextView) convertView.findViewById(R.id.price_text);

			convertView.setTag(holder);
		} else {
			holder = (ShowingViewHolder) convertView.getTag();
		}

		ShowTime item = (ShowTime) getItems().get(position);
		boolean started = hasStarted(item.time);
		holder.titleView.setText(item.time);

		// The literal text "null" is treated the same as a missing language.
		if (item.lang == null || "null".equals(item.lang)) {
			holder.subtitleView.setVisibility(View.GONE);
		} else {
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(item.lang);
		}

		// Null, the text "null" and "2D" all hide the icon.
		if (item.type == null || "null".equals(item.type) == true || "2D".equals(item.type)) {
			holder.typeIcon.setVisibility(View.GONE);
		} else {
			holder.typeIcon.setVisibility(View.VISIBLE);
			if ("3D".equals(item.type)) {
				holder.typeIcon.setBackgroundResource(started ? R.drawable.ic_3d_dim : R.drawable.ic_3d);
			} else if ("imax".equalsIgnoreCase(item.type) || "dmax".equalsIgnoreCase(item.type)) {
				holder.typeIcon.setBackgroundResource(started ? R.drawable.ic_imax_dim : R.drawable.ic_imax);
			}
		}

		if (item.price == null) {
			holder.priceView.setVisibility(View.GONE);
		} else {
			holder.priceView.setVisibility(View.VISIBLE);

			// Passes the price, with trailing zeros trimmed, and then the unit, each paired with
			// the large and small text sizes in that order.
			AppUtils.setStyledText(holder.priceView, new String[] { StringUtils.trimTrailingZeros(item.price), "元" }, null, new int[] {
					(int) activity.getResources().getDimension(R.dimen.text_size_large),
					(int) activity.getResources().getDimension(R.dimen.text_size_small) });
		}

		return convertView;
	}
}
