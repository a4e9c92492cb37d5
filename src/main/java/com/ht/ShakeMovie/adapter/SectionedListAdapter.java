/*
 * Shows string items grouped under section headers with a check mark on at most one selected row.
 * getView asks the inherited section lookups whether the row starts its section and shows the
 * header only then, and it compares the row with selectedPosition to place the check.
 * setSelectedPosition stores the choice and triggers a redraw, and getSelectedItem reads it back.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import will.widget.pinnedHeader.IndexableHeaderAdapter;

public final class SectionedListAdapter extends IndexableHeaderAdapter {

	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;

	public SectionedListAdapter(Activity activity) {
		super(activity);
	}

	public final String getSelectedItem() {
		// Out-of-range values, such as the initial -1 or a position past the end after the list
		// shrinks, yield null instead of throwing.
		if (selectedPosition >= 0 && selectedPosition < getItems().size()) {
			return (String) getItems().get(selectedPosition);
		} else {
			return null;
		}
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws the rows so the check icon moves to the new position.
		this.notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SectionViewHolder holder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.header_with_item, null);
			holder = new SectionViewHolder();
			holder.itemText = (TextView) convertView.findViewById(R.id.itemText);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkIcon);
			holder.sectionLayout = (RelativeLayout) convertView.findViewById(R.id.sectionLayout);
			holder.sectionTitle = (TextView) convertView.findViewById(R.id.sectionTitle);
			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}
		
		holder.itemText.setText((CharSequence) getItems().get(position));

		// The section header is shown only on the first row of each section
		int section = this.getSectionForPosition(position);
		// If section 1 starts at position 4, row 4 shows the header while rows 5 onward in that
		// section hide it.
		if (this.getPositionForSection(section) == position) {
			// sectionIndexer is the inherited indexer; its section labels must be Strings for this
			// cast.
			holder.sectionTitle.setText((String)(sectionIndexer.getSections()[section]));
			holder.sectionLayout.setVisibility(View.VISIBLE);
		} else {
			holder.sectionLayout.setVisibility(View.GONE);
		}

		if (selectedPosition >= 0 && selectedPosition == position) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space reserved, so unselected rows keep
			// the same layout.
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
