/*
 * Keeps the title and score under the poster pager in step with the selected page, storing the
 * movie index in listPosition for HotMovieLoadTask to reuse.
 */
package com.ht.ShakeMovie;

import android.support.v4.view.ViewPager;

import com.ht.ShakeMovie.model.MovieInfo;

import java.text.DecimalFormat;

final class HotMoviePageListener implements ViewPager.OnPageChangeListener {
    final HotMoviesActivity activity;

    HotMoviePageListener(HotMoviesActivity hotMoviesActivity) {
        this.activity = hotMoviesActivity;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        if (this.activity.looping && this.activity.movies != null) {
            // In looping mode the page numbers run far past the list, so they are reduced modulo
            // its size; with 5 movies, page 12 maps to index 2.
            position %= this.activity.movies.size();
        }
        this.activity.listPosition = position;
        if (this.activity.movies != null) {
            MovieInfo movie = (MovieInfo) this.activity.movies.get(this.activity.listPosition);
            this.activity.movieNameView.setText(movie.cnName);
            this.activity.scoreView.setText(new DecimalFormat("0.0").format(Double.parseDouble(movie.rank) / 10.0d));
        }
    }
}
