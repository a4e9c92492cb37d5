package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.model.Region;
import will.widget.IndexableListAdapter;

/**
 * Shows each Region as a rank row with a title, a subtitle and an optional score.
 */
public final class RankAdapter extends IndexableListAdapter {
	public RankAdapter(final Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		RankViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.rank_item, null);
			holder = new RankViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.address);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score);

			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}

		final Region item = (Region) getItems().get(position);
		// A missing date or caption shows "-" so the row never has an empty line.
		holder.titleView.setText(item.date != null ? item.date : "-");
		holder.subtitleView.setText(item.caption != null ? item.caption : "-");

		// The score appears only for a positive credit. A type of -1 flips its sign,
		// so credit 8 with type -1 shows "-8分".
		if (item.credit > 0) {
			holder.scoreView.setVisibility(View.VISIBLE);
			holder.scoreView.setText(String.format("%s分", (item.type == -1 ? -1 : 1) * item.credit));
		} else {
			holder.scoreView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
