/*
 * Binds each Auth item to a grid cell that loads a remote image and shows a progress bar and icon
 * through a load listener. Cells are inflated at the size set by setSize and reused through an
 * ImageViewHolder tag. Each bind hides the icon and progress, swaps in a new listener for the
 * current item, then starts the load.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Auth;
import will.widget.IndexableListAdapter;
import will.widget.RemoteImageView;

/**
 * Grid adapter for Auth images. Each cell loads the tinyUrl image, or the videoImageUrl image when
 * tinyUrl is null.
 */
public final class ImageGridAdapter extends IndexableListAdapter {

	/**
	 * Cell size in pixels, applied only at inflation, so setSize must be called before the grid
	 * builds its cells.
	 */
	private int width;
	private int height;

	public ImageGridAdapter(Activity activity) {
		super(activity);
	}

	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.image_grid_item, null);
			holder = new ImageViewHolder();
			holder.image = (RemoteImageView) convertView.findViewById(R.id.image);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setLayoutParams(new AbsListView.LayoutParams(this.width, this.height));
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		Auth image = (Auth) getItems().get(position);

		// A reused cell may still show the icon or progress bar from its previous item, so both
		// are hidden before the new load.
		holder.icon.setVisibility(View.GONE);
		holder.progress.setVisibility(View.GONE);

		holder.image.setCallback(null);

		// A fresh listener bound to this cell's progress bar, icon and current item is attached
		// before the load request, so the load's events refer to the item now shown.
		holder.image.setCallback(new ImageLoadListener(this, holder.progress, image, holder.icon));

		// When both URLs are null no load is requested for this cell.
		if (image.tinyUrl != null) {
			holder.image.loadImage(MovieApi.buildAssetUrl(image.tinyUrl));
		} else if (image.videoImageUrl != null) {
			holder.image.loadImage(MovieApi.buildAssetUrl(image.videoImageUrl));
		}
		return convertView;
	}
}
