/*
 * Renders Cell items as icon-only cells inflated from poster_item_gallery, reusing views through a
 * PosterViewHolder tag. The icon size starts at 22 dp square and can be changed with setSize.
 * getView copies the size into each icon's layout params when both sides are positive. A null item
 * leaves an invisible icon, so the cell still holds its place.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.model.Cell;
import will.util.AppUtils;
import will.widget.IndexableListAdapter;

public final class PosterAdapter extends IndexableListAdapter {
	private int defaultWidth, defaultHeight;
	public int width, height;

	public PosterAdapter(final Activity activity) {
		super(activity);

		defaultWidth = AppUtils.dipToPx(this.activity, 22);
		defaultHeight = AppUtils.dipToPx(this.activity, 22);

		width = defaultWidth;
		height = defaultHeight;
	}

	/**
	 * Also overwrites the defaults, so the initial 22 dp values are gone after the first call.
	 */
	public final void setSize(final int width, final int height) {
		this.width = width;
		this.height = height;

		defaultWidth = this.width;
		defaultHeight = this.height;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		PosterViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.poster_item_gallery, null);

			holder = new PosterViewHolder();
			holder.seatView = (ImageView) convertView.findViewById(R.id.cell_image);

			convertView.setTag(holder);
		} else {
			holder = (PosterViewHolder) convertView.getTag();
		}

		// A width or height of zero or below skips resizing. The icon then keeps the size from the
		// layout or from an earlier bind.
		if (width > 0 && height > 0) {
			if (holder.seatView.getLayoutParams().width != width) {
				holder.seatView.getLayoutParams().width = width;
			}
			if (holder.seatView.getLayoutParams().height != height) {
				holder.seatView.getLayoutParams().height = height;
			}
		}

		Cell item = (Cell) getItems().get(position);
		// Clears any background the recycled cell may carry.
		convertView.setBackgroundDrawable(null);
		if (item == null) {
			holder.seatView.setVisibility(View.INVISIBLE);
		} else {
			holder.seatView.setVisibility(View.VISIBLE);
			// State 0 shows a filled star when flagged. Unflagged, it shows an empty star with a
			// pairedSeat and a sun without one. States 1 and 2 both show the rhythm icon.
			if (item.state == 0) {
				if (item.pairedSeat != null) {
					holder.seatView.setImageResource(item.flagged ? R.drawable.ic_star : R.drawable.ic_star_empty);
				} else {
					holder.seatView.setImageResource(item.flagged ? R.drawable.ic_star
							: R.drawable.ic_sun_shine);
				}
			} else if (item.state == 1) {
				holder.seatView.setImageResource(R.drawable.ic_rhythm);
			} else if (item.state == 2) {
				holder.seatView.setImageResource(R.drawable.ic_rhythm);
			}
		}

		return convertView;
	}
}
