/*
 * Supplies an endless strip of theater pictures to a Gallery. getCount reports Integer.MAX_VALUE,
 * and getView wraps each position over the 13 drawables, so scrolling keeps cycling through them.
 * Every call builds a new ImageView and never reuses convertView.
 */
package com.ht.ShakeMovie.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ht.ShakeMovie.R;

public final class GalleryAdapter extends BaseAdapter {
	private int[] imageIds = { R.drawable.theater01, R.drawable.theater02, R.drawable.theater03, R.drawable.theater04,
			R.drawable.theater05, R.drawable.theater06, R.drawable.theater07, R.drawable.theater08, R.drawable.theater09,
			R.drawable.theater10, R.drawable.theater11, R.drawable.theater12, R.drawable.theater13, };

	private Context context;

	public GalleryAdapter(final Context context) {
		this.context = context;
	}

	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final ImageView imageView = new ImageView(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Sizes are given in dp and scaled by screen density, so a density of 2 gives a 200 by 300
		// pixel cell.
		imageView.setLayoutParams(new Gallery.LayoutParams((int) (100 * dm.density), (int) (150 * dm.density)));
		// Wraps the position onto the array, so position 14 gives 14 % 13 = 1, which is theater02.
		imageView.setImageResource(imageIds[position % imageIds.length]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		return imageView;
	}

}
