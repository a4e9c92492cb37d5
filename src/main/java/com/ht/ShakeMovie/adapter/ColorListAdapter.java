/*
 * Renders each string item as a full-width row of fixed height, tinted by its position and marked
 * when the matching preference flag is set. getView inflates a row once, keeps its views in a
 * ColorViewHolder stored as the view's tag, and rebinds the title, color and mark each time the
 * row is reused.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.R;
import will.widget.IndexableListAdapter;

public final class ColorListAdapter extends IndexableListAdapter {

	/**
	 * Indexed directly by row position, so row 0 gets the first color and row 8 the last.
	 */
	public static final int[] BACKGROUND_COLORS = new int[] { 0xFFE84C3D,
		0xFFE57E21,
		0xFFF1C40F,
		0xFFC1392B,
		0xFFD55401,
		0xFFF49C14,
		0xFF159F85,
		0xFF2A80B9,
		0xFF8F44AD,
	};

	/**
	 * Applied only when a row view is first inflated, so it must be set before rows are created;
	 * recycled rows keep the height they were built with.
	 */
	private int rowHeight;

	public ColorListAdapter(Activity activity) {
		super(activity);
	}

	public final void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ColorViewHolder holder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.select_item, null);
			holder = new ColorViewHolder();
			holder.container = (RelativeLayout) convertView.findViewById(R.id.selectContainer);
			holder.markView = (ImageView) convertView.findViewById(R.id.markView);
			holder.titleText = (TextView) convertView.findViewById(R.id.selectTitle);
			// The row gets a MATCH_PARENT width and the chosen height as list layout params, so
			// every newly inflated row has the same height regardless of its layout's own size.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
			convertView.setTag(holder);
		} else {
			holder = (ColorViewHolder) convertView.getTag();
		}

		String title = (String) getItems().get(position);

		holder.titleText.setText(title);
		// Set on every bind because a recycled row still carries the color of its previous
		// position.
		holder.container.setBackgroundColor(BACKGROUND_COLORS[position]);

		if (AppState.moviePrefs != null) {
			// The mark for row i is read from moviePrefs[i + 2], and a value of 1 shows it. While
			// moviePrefs is null, the mark's visibility is left unchanged.
			holder.markView.setVisibility(AppState.moviePrefs[position + 2] == 1 ? View.VISIBLE : View.GONE);
		}

		return convertView;
	}
}
