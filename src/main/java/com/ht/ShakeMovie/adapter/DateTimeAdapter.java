/*
 * Each row is inflated once and then reused through a DateTimeViewHolder kept as the view tag.
 * Every bind overwrites all three text fields, so no value from an earlier record survives
 * recycling.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.model.Record;
import will.util.DateUtils;
import will.widget.IndexableListAdapter;

/**
 * Adapter for Record rows showing the record's user, its formatted timestamp and its comment.
 */
public final class DateTimeAdapter extends IndexableListAdapter {

	public DateTimeAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DateTimeViewHolder holder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.date_time_item, null);
			holder = new DateTimeViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.recordTitle);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
			// The comment text goes into the view whose id is secondaryText.
			holder.contentText = (TextView) convertView.findViewById(R.id.secondaryText);
			convertView.setTag(holder);
		} else {
			holder = (DateTimeViewHolder) convertView.getTag();
		}

		// Items must be Record instances; any other type fails this cast.
		Record record = (Record) getItems().get(position);
		holder.titleText.setText(record.user);
		// HH gives a 24-hour clock, so an afternoon hour shows as 15 rather than 3.
		holder.timeText.setText(DateUtils.formatDate(record.timestamp, "yyyy-MM-dd HH:mm:ss"));
		holder.contentText.setText(record.comment);

		return convertView;
	}
}
