/*
 * Lays out showtime Entry items as grid cells with a set number of columns, reusing views through
 * ScheduleViewHolder. getCount caps the list at limit, and getView uses that capped count to find
 * the last cell and the last row. When filterExpired is 0, each start time is checked against the
 * clock so started shows are greyed. selectedIndex turns one cell's time orange. Language, format
 * icon, badges and divider show only with showDetails. The setters only store values, and cells
 * pick them up at their next getView.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.model.Entry;
import will.util.DateUtils;
import will.widget.IndexableListAdapter;

public final class ScheduleAdapter extends IndexableListAdapter {
	private int columns;
	private int limit;
	private boolean showDetails;
	/**
	 * -1 matches no position, so no cell is highlighted until an index is set.
	 */
	private int selectedIndex = -1;
	/**
	 * The default of 0 enables the started check. Any other value treats every show as upcoming.
	 */
	private int filterExpired;

	public ScheduleAdapter(Activity activity, int columns, boolean showDetails) {
		super(activity);

		this.columns = columns;
		this.showDetails = showDetails;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public final void setFilterExpired(int filterExpired) {
		this.filterExpired = filterExpired;
	}

	@Override
	public final int getCount() {

		// A limit of zero or below shows everything. A limit of 6 with 10 items shows 6.
		return limit > 0 ? Math.min(limit, super.getCount()) : super.getCount();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ScheduleViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.schedule_item, null);
			holder = new ScheduleViewHolder();
			holder.blockLayout = (LinearLayout) convertView.findViewById(R.id.time_block);
			holder.timeView = (TextView) convertView.findViewById(R.id.title);
			holder.badgeLayout = (LinearLayout) convertView.findViewById(R.id.badges);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_flag);
			holder.divider = convertView.findViewById(R.id.bottom_divider);

			convertView.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) convertView.getTag();
		}

		Entry item = (Entry) getItems().get(position);
		// Every cell gets the vertical separator except the last shown item and the last column of
		// each row. With 3 columns, positions 2, 5 and 8 get none.
		if (position != getCount() - 1 && position % columns != (columns - 1)) {
			holder.blockLayout.setBackgroundResource(R.drawable.divide_vertical_char_purple);
		} else {
			holder.blockLayout.setBackgroundDrawable(null);
		}

		boolean started = false;
		if (this.filterExpired == 0) {
			// compare the current time with today's show time (HH:mm)
			try {
				long now = Long.parseLong(DateUtils.formatNow("yyyyMMddHHmm"));
				// now / 10000 drops HHmm and keeps the day, so the startTime "19:00" becomes that day
				// followed by 1900.
				long start = Long.parseLong(String.format("%d%s", now / 10000, item.startTime.replace(":", "")));
				started = now >= start;
			} catch (Exception e) {
				// A null or unparsable startTime counts as not started.
				started = false;
			}
		}

		holder.timeView.setText(item.startTime);

		if (showDetails) {
			if (item.lang != null) {
				holder.priceView.setText(item.lang);
			} else {
				// Setting null clears any language left in a recycled cell.
				holder.priceView.setText(null);
			}

			if (item.type != null) {
				if ("2D".equals(item.type)) {
					holder.typeIcon.setVisibility(View.GONE);
				} else {
					holder.typeIcon.setVisibility(View.VISIBLE);
					if ("3D".equals(item.type)) {
						holder.typeIcon.setBackgroundResource(started ? R.drawable.ic_3d_dim : R.drawable.ic_3d);
					} else if ("imax".equalsIgnoreCase(item.type) || "dmax".equalsIgnoreCase(item.type)) {
						holder.typeIcon.setBackgroundResource(started ? R.drawable.ic_imax_dim : R.drawable.ic_imax);
					}
				}
			} else {
				holder.typeIcon.setVisibility(View.GONE);
			}

			holder.badgeLayout.setVisibility(View.VISIBLE);
			// Rows of the shown items are counted by rounding up, so 7 items in 3 columns make 3
			// rows. The divider is hidden on the last row.
			int count = getCount();
			int lines = count / columns + (count % columns != 0 ? 1 : 0);
			int line = position / columns;
			holder.divider.setVisibility(line == (lines - 1) ? View.INVISIBLE : View.VISIBLE);
		} else {
			// Without details, the divider and badges take no space at all.
			holder.divider.setVisibility(View.GONE);
			holder.badgeLayout.setVisibility(View.GONE);
		}

		if (started) {
			// Started shows use gray and upcoming ones dim_gray. Both views are set every time, so
			// recycled cells don't keep an old colour.
			holder.timeView.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.priceView.setTextColor(activity.getResources().getColor(R.color.gray));
		} else {
			holder.timeView.setTextColor(activity.getResources().getColor(R.color.dim_gray));
			holder.priceView.setTextColor(activity.getResources().getColor(R.color.dim_gray));
		}

		// The selected cell's time is highlighted over the colours above.
		if (this.selectedIndex == position) {
			holder.timeView.setTextColor(activity.getResources().getColor(R.color.orange));
		}

		return convertView;
	}
}
