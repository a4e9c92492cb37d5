/*
 * Shows the state of one poster image load on its page. The spinner is shown when loading starts
 * and hidden when it ends, and the label passed as titleView is shown only when the load failed.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import will.widget.ImageCallback;

final class PosterLoadCallback implements ImageCallback {
    final HotMoviePagerAdapter owner;

    private final ProgressBar progressBar;

    /**
     * HotMoviePagerAdapter passes the noPosterTv failure label here.
     */
    private final TextView titleView;

    PosterLoadCallback(HotMoviePagerAdapter hotMoviePagerAdapter, ProgressBar progressBar, TextView titleView) {
        this.owner = hotMoviePagerAdapter;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

	@Override
	public final void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadFinished(boolean success) {
		if (!success) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		progressBar.setVisibility(View.GONE);
	}
}
