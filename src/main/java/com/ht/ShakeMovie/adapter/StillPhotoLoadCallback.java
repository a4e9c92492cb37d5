/*
 * Reacts to a still photo's large-image load by showing a progress bar while loading, then hiding
 * it and resizing the photo from the cached bitmap. It writes into the same LayoutParams object
 * that StillPhotoAdapter set, so the height it computes replaces the one set at bind time.
 */
package com.ht.ShakeMovie.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Auth;
import will.widget.ImageCallback;
import will.widget.RemoteImageView;

final class StillPhotoLoadCallback implements ImageCallback {
	
	final StillPhotoAdapter owner;
	private final ProgressBar progressBar;
	private final Auth photoInfo;
	private final ViewGroup.LayoutParams params;

	StillPhotoLoadCallback(StillPhotoAdapter owner, ProgressBar progressBar, Auth photoInfo, ViewGroup.LayoutParams photoParams) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.photoInfo = photoInfo;
		this.params = photoParams;
	}

	@Override
	public final void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadFinished(boolean succeeded) {
		progressBar.setVisibility(View.GONE);
		// The bitmap is looked up in the cache by the same asset URL used for the load; if it is
		// absent, the size set at bind time stays.
		Bitmap bitmap = RemoteImageView.getCachedBitmap(MovieApi
				.buildAssetUrl(photoInfo.largeUrl));
		// Keep the photo's aspect ratio at the current width
		if (bitmap != null) {
			// Multiplication comes before integer division: width 276 with a 400x300 bitmap gives
			// 276 * 300 / 400 = 207.
			params.height = params.width * bitmap.getHeight() / bitmap.getWidth();
		}
	}
}
