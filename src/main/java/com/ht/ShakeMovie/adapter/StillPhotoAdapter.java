/*
 * Shows still photos of one title, each row captioned with that title and sized from the width and
 * height passed to setSize. A bind first loads the small image at a size inset on every side,
 * then, if a large image exists, attaches a StillPhotoLoadCallback and loads it. The callback and
 * the adapter share the row's cached LayoutParams, which the callback resizes in place after
 * loading.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Auth;
import will.util.AppUtils;
import will.widget.IndexableListAdapter;
import will.widget.RemoteImageView;

/**
 * Adapter for still photos of one title. Each row loads the image named by tinyUrl and, when
 * present, the one named by largeUrl.
 */
public final class StillPhotoAdapter extends IndexableListAdapter {

	/**
	 * Fixed for the adapter's lifetime and formatted into every row's caption.
	 */
	private String title;
	/**
	 * Row size in pixels; setSize must be called before rows are bound, since each bind computes
	 * the photo size from these values.
	 */
	private int width;
	private int height;
	
	public StillPhotoAdapter(Activity activity, String title) {
		super(activity);
		this.title = title;
	}
	
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StillPhotoViewHolder holder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.still_photo_item, null);
			holder = new StillPhotoViewHolder();
			holder.container = (LinearLayout) convertView.findViewById(R.id.photoContainer);
			holder.photoView = (RemoteImageView) convertView.findViewById(R.id.photoView);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			// The photo view's own LayoutParams object is kept so later binds and the load
			// callback can change its size in place.
			holder.photoParams = holder.photoView.getLayoutParams();

			convertView.setTag(holder);
		} else {
			holder = (StillPhotoViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(String.format("%s 剧照", this.title));
		holder.progressBar.setVisibility(View.GONE);
		// Cleared on every bind so a row whose item has no largeUrl keeps no callback from an
		// earlier item.
		holder.photoView.setCallback(null);
		
		Auth photoInfo = (Auth) getItems().get(position);
		
		if (photoInfo.tinyUrl != null) {
			// A 6dp margin is removed from each side: at 2px per dp, a width of 300 becomes 300 -
			// 12 * 2 = 276.
			holder.photoParams.width = this.width - AppUtils.dipToPx(this.activity, 6) * 2;
			holder.photoParams.height = this.height - AppUtils.dipToPx(this.activity, 6) * 2;
			System.out.println("photoLParams.height:--" + holder.photoParams.height);
			holder.photoView.loadImage(MovieApi.buildAssetUrl(photoInfo.tinyUrl));
		}
		
		// The largeUrl image is loaded after the tinyUrl image, with a callback that shows progress and
		// then resizes the photo.
		if (photoInfo.largeUrl != null) {
			// Set after the tinyUrl load and just before the largeUrl load, so the callback
			// reports the larger image's progress only.
			holder.photoView.setCallback(new StillPhotoLoadCallback(this, holder.progressBar, photoInfo, holder.photoParams));
			holder.photoView.loadImage(MovieApi.buildAssetUrl(photoInfo.largeUrl));
		}

		return convertView;
	}
}
