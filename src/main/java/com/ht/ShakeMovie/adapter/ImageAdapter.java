/*
 * Shows one movie poster per list position. Each row is inflated and bound only once and is then
 * kept in a map keyed by position. Later calls return that same view, so each poster image load
 * starts only once per position, and convertView is ignored.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.MovieInfo;
import will.widget.IndexableListAdapter;
import will.widget.RemoteImageView;

public final class ImageAdapter extends IndexableListAdapter {
	private HashMap viewCache;

	public ImageAdapter(final Activity activity) {
		super(activity);

		viewCache = new HashMap();
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		View view = (View) viewCache.get(position);
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.box_poster_item, null);
			RemoteImageView imageView = (RemoteImageView) view.findViewById(R.id.box_poster);
			MovieInfo movie = (MovieInfo) getItems().get(position);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setDefaultImageResId(R.drawable.movie_default);
			// Requests image index 0 built from the movie, with movie_default set as the default
			// beforehand.
			imageView.loadImage(MovieApi.buildImageUrl(movie, 0));

			viewCache.put(position, view);
		}

		return view;
	}
}
