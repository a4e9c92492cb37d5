/*
 * Callback for one remote image load in the image grid. When loading finishes it hides the
 * progress bar, and it shows the image view only if the item reports complete. The success flag is
 * not consulted, and the start callback does nothing.
 */
package com.ht.ShakeMovie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ht.ShakeMovie.model.Auth;
import will.widget.ImageCallback;

final class ImageLoadListener implements ImageCallback {
	final ImageGridAdapter parent;
	private final ProgressBar progressBar;
	private final Auth item;
	private final ImageView imageView;

	ImageLoadListener(ImageGridAdapter parent, ProgressBar progressBar, Auth item, ImageView imageView) {
		this.parent = parent;
		this.progressBar = progressBar;
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public final void onLoadFinished(boolean success) {
		progressBar.setVisibility(View.GONE);
		if (item.isComplete()) {
			imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onLoadStart() {
	}
}
