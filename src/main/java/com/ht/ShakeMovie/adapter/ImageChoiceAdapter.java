/*
 * Renders a single-choice list of payment options, each with an icon, a two-part styled label and
 * a check button. The selected index is stored here. ChoiceClickListener updates it, notifies the
 * ChoiceListener and redraws the list, and getView marks the checked row from it.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.R;

import will.util.AppUtils;
import will.widget.IndexableListAdapter;

public final class ImageChoiceAdapter extends IndexableListAdapter {
	/**
	 * Index of the checked row; it starts at 0, so the first option is checked before any click.
	 */
	int selected = 0;
	ChoiceListener listener;

	public ImageChoiceAdapter(Activity activity) {
		super(activity);
	}
	
	public final int getSelected() {
		return selected;
	}
	
	public final void setListener(ChoiceListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ChoiceViewHolder holder;
		{
			if (convertView == null) {
				holder = new ChoiceViewHolder();
				convertView = this.activity.getLayoutInflater().inflate(
						R.layout.normal_listitem_7, null);
				holder.button = (ImageButton) convertView
						.findViewById(R.id.imagebutton);
				holder.image = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.label = (TextView) convertView
						.findViewById(R.id.label);
				convertView.setTag(holder);
			} else {
				holder = (ChoiceViewHolder) convertView.getTag();
			}
			// A fresh listener on each bind ties the button to the current position, since
			// recycled views move between rows.
			holder.button.setOnClickListener(new ChoiceClickListener(this,
					position));
			holder.button
					.setBackgroundResource(this.selected == position ? R.drawable.ic_check_item_selected
							: R.drawable.ic_check_item_unselected);
			// Icons and labels are read from the AppState arrays by position, so the list must not
			// have more rows than those arrays have entries.
			holder.image.setImageResource(AppState.payIconResIds[position]);
			// The label is split on '#'. The first part gets gray_800 at medium size and the
			// second gets gray_700 at small size, so a label 'X#Y' shows X larger than Y.
			AppUtils.setStyledText(holder.label, AppState.payMethodLabels[position]
					.split("#"), new int[] {this.activity.getResources().getColor(
							R.color.gray_800),
					this.activity.getResources().getColor(
							R.color.gray_700) },
							new int[] { (int) this.activity.getResources().getDimension(
									R.dimen.textsize_medium),
									(int) this.activity.getResources().getDimension(
											R.dimen.textsize_small) });
		}
		return convertView;
	}
}
