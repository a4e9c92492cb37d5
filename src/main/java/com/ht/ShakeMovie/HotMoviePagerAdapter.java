/*
 * Pager adapter that shows the activity's pre-inflated poster views, one per movie, instead of
 * creating new ones. In looping mode it reports Integer.MAX_VALUE pages and maps every page number
 * back onto the posters modulo their count, so one view serves many pages. Each time a page is
 * instantiated its view is refilled: click target, cinema count, lowest price when the price table
 * exists, and a remote poster image whose load callback drives the spinner and the failure label.
 * The view itself is the page key, which isViewFromObject checks by identity.
 */
package com.ht.ShakeMovie;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.PriceLabel;
import com.ht.ShakeMovie.model.MovieInfo;

import will.widget.RemoteImageView;

final class HotMoviePagerAdapter extends PagerAdapter {
    final HotMoviesActivity activity;

    HotMoviePagerAdapter(HotMoviesActivity hotMoviesActivity) {
        this.activity = hotMoviesActivity;
    }

    public final void destroyItem(View view, int position, Object object) {
        if (this.activity.posterViews != null && this.activity.posterViews.size() != 0) {
            if (this.activity.looping) {
                // Uses the same modulo as instantiateItem, so the view removed is the one that was
                // added for this page.
                position %= this.activity.posterViews.size();
            }
            ((ViewPager) view).removeView((View) this.activity.posterViews.get(position));
        }
    }

    public final void finishUpdate(View view) {
    }

    /**
     * Zero pages while there are no poster views.
     */
    public final int getCount() {
        if (this.activity.posterViews == null || this.activity.posterViews.size() == 0) {
            return 0;
        }
        // In looping mode the pager pages endlessly over the posters
        return this.activity.looping ? Integer.MAX_VALUE : this.activity.posterViews.size();
    }

    public final Object instantiateItem(View view, int position) {
        View itemView = null;
        if (!(this.activity.posterViews == null || this.activity.posterViews.size() == 0)) {
            if (this.activity.looping) {
                position %= this.activity.posterViews.size();
            }
            // With 4 posters in looping mode, page 9 maps to index 1. The reduced index also
            // indexes movies, so posterViews and movies must line up.
            itemView = (View) this.activity.posterViews.get(position);
            // The listener gets the reduced index, so a click opens the movie that is shown rather
            // than one picked by the raw page number.
            itemView.setOnClickListener(new PosterClickListener(this, position));
            ((TextView) itemView.findViewById(R.id.onShowCNumTv)).setText(String.format("%d家影院上映", new Object[]{Integer.valueOf(((MovieInfo) this.activity.movies.get(position)).mcnum)}));
            TextView priceView = (TextView) itemView.findViewById(R.id.lowerPriceTv);
            if (MovieApi.priceTable != null) {
                PriceLabel.setPriceStyled(this.activity, priceView, MovieApi.priceTable.get(((MovieInfo) this.activity.movies.get(position)).id), R.color.poster_price, R.dimen.price_size_m, R.dimen.price_size_s);
            }
            // The spinner and the failure label start as GONE, and the poster callback shows
            // them again.
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            TextView failView = (TextView) itemView.findViewById(R.id.noPosterTv);
            failView.setVisibility(View.GONE);
            RemoteImageView remoteImageView = (RemoteImageView) itemView.findViewById(R.id.posterIv);
            remoteImageView.setCallback(null);
            remoteImageView.setDefaultImageResId(Integer.valueOf(R.drawable.poster_default));
            remoteImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            remoteImageView.setCallback(new PosterLoadCallback(this, progressBar, failView));
            String imageUrl = MovieApi.buildImageUrl((MovieInfo) this.activity.movies.get(position), 2);
            // Without an image URL, the default poster and the failure label are
            // shown at once.
            if (imageUrl != null) {
                remoteImageView.loadImage(imageUrl);
            } else {
                remoteImageView.setImageResource(R.drawable.poster_default);
                failView.setVisibility(View.VISIBLE);
            }
            // A view can have only one parent, and in looping mode the same view may still be
            // attached for another page, so it is detached before being added at index 0.
            if (itemView.getParent() != null) {
                ((ViewPager) view).removeView(itemView);
            }
            ((ViewPager) view).addView(itemView, 0);
        }
        // Null is returned when there are no posters, which matches getCount reporting zero pages.
        return itemView;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public final Parcelable saveState() {
        // No state is saved or restored, so the pages are rebuilt from the activity's lists.
        return null;
    }

    public final void startUpdate(View view) {
    }
}
