/*
 * Binds MovieInfo items from IndexableListAdapter's list to rows, reusing a MovieViewHolder kept
 * in each view's tag. Posters load through RemoteImageView, and the price tag comes from the
 * shared MovieApi.priceTable, keyed by movie id. Each bind resets the tag, poster, date and
 * duration, so a recycled row does not show values from the movie it held before.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.PriceLabel;
import com.ht.ShakeMovie.model.MovieInfo;
import will.util.DateUtils;
import will.widget.IndexableListAdapter;
import will.widget.RemoteImageView;

/**
 * Adapter for MovieInfo rows showing poster, rating, release date, cast, summary, duration and an
 * optional price tag.
 */
public final class HotMovieListAdapter extends IndexableListAdapter {

	public HotMovieListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MovieViewHolder holder = null;
		// A new row inflates the layout once and keeps its views in a holder; a recycled row takes
		// the holder back from its tag.
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.movie_list_item, null);
			holder = new MovieViewHolder();
			holder.posterImage = (RemoteImageView) convertView.findViewById(R.id.posterImage);
			// Posters are stretched to fill the view without keeping their aspect ratio.
			holder.posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.posterImage.setDefaultImageResId(R.drawable.default_movie_item_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			holder.ratingText = (TextView) convertView.findViewById(R.id.ratingText);
			holder.durationText = (TextView) convertView.findViewById(R.id.durationText);
			holder.castText = (TextView) convertView.findViewById(R.id.castText);
			holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
			holder.summaryText = (TextView) convertView.findViewById(R.id.summaryText);
			holder.tagText = (TextView) convertView.findViewById(R.id.tagText);
			convertView.setTag(holder);
		} else {
			holder = (MovieViewHolder) convertView.getTag();
		}

		// Items are cast to MovieInfo, so the list must hold only MovieInfo objects.
		MovieInfo movie = (MovieInfo)getItems().get(position);

		// The tag is hidden first so a recycled row keeps no tag from another movie. It stays
		// hidden while no price table is loaded.
		holder.tagText.setVisibility(View.GONE);
		if (MovieApi.priceTable != null) {
			String priceLabel = MovieApi.priceTable.get(movie.id);
			// A movie missing from the table passes null to PriceLabel.setPrice, which decides the
			// tag's text and visibility.
			PriceLabel.setPrice(activity, holder.tagText, priceLabel);
		}

		// With no poster URL, the default image is set directly so the row does not keep another
		// movie's poster.
		if (MovieApi.buildImageUrl(movie,0) == null) {
			holder.posterImage.setImageResource(R.drawable.default_movie_item_image);
		} else {
			holder.posterImage.loadIntoListView(MovieApi.buildImageUrl(movie,0), position, this.getListView());
		}

		holder.titleText.setText(movie.cnName);
		// The rating is stored scaled by ten. For example, "85" is shown as "8.5".
		holder.ratingText.setText(new DecimalFormat("0.0").format(Double.parseDouble(movie.rank) / 10));
		// A missing or empty date clears the text, so a recycled row does not show another movie's
		// date.
		if (movie.publicDate == null || "".equals(movie.publicDate)) {
			holder.dateText.setText("");
		} else {
			// The date is converted from yyyyMMdd to yyyy-MM-dd. If the conversion throws, the
			// view keeps its previous text.
			try {
				holder.dateText.setText(DateUtils.convertDate(movie.publicDate, "yyyyMMdd", "yyyy-MM-dd"));
			} catch (Exception e) {
			}
		}

		holder.summaryText.setText(movie.shortDesc);
		// Actor names are joined with two spaces between them.
		holder.castText.setText(will.util.StringUtils.joinList(movie.actors, "  "));

		// A duration of zero or less hides the field instead of showing an empty value.
		if (movie.duration > 0) {
			holder.durationText.setVisibility(View.VISIBLE);
			// For example, a duration of 95 is shown as "95 分钟".
			holder.durationText.setText(String.format("%d 分钟", movie.duration));
		} else {
			holder.durationText.setVisibility(View.GONE);
		}

		return convertView;
	}
}
