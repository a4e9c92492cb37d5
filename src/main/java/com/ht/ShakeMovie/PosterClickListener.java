/*
 * Click handler for one poster page; it keeps the movie index it was created with and opens that
 * movie's info from activity.movies when tapped.
 */
package com.ht.ShakeMovie;

import android.view.View;

import com.ht.ShakeMovie.model.MovieInfo;

final class PosterClickListener implements View.OnClickListener {
    /**
     * HotMoviePagerAdapter reduces this index modulo the poster count before passing it in.
     */
    private final int position;
    final HotMoviePagerAdapter owner;
    PosterClickListener(HotMoviePagerAdapter hotMoviePagerAdapter, int position) {
        this.owner = hotMoviePagerAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        Navigator.openMovieInfo(this.owner.activity, ((MovieInfo) this.owner.activity.movies.get(this.position)).id);
    }
}
