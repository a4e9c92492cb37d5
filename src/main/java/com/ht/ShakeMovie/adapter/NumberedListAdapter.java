/*
 * Shows each item as a row with its one-based position number beside its text. Rows are inflated
 * once and reused through a NumberedViewHolder tag, and both texts are rewritten on every bind.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import will.widget.IndexableListAdapter;

public final class NumberedListAdapter extends IndexableListAdapter {

	public NumberedListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NumberedViewHolder holder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.numbered_list_item, null);
			holder = new NumberedViewHolder();
			holder.indexText = (TextView) convertView.findViewById(R.id.indexText);
			holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
			convertView.setTag(holder);
		} else {
			holder = (NumberedViewHolder) convertView.getTag();
		}

		// Numbers start at 1, so position 0 shows "1" and position 9 shows "10".
		holder.indexText.setText(String.valueOf(position + 1));
		// The item is cast to CharSequence, so the list may hold any text type, not just String.
		holder.contentText.setText((CharSequence) getItems().get(position));

		return convertView;
	}
}
