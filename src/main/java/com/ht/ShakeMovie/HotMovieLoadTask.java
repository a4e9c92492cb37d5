/*
 * Loads the hot-movie list in the background, then each movie's cinema count, for the hot-movies
 * screen. The two stages are tracked by listLoaded and countsLoaded, which onPreExecute clears,
 * and a retry skips any stage already done. Each finished stage publishes progress, so
 * onProgressUpdate builds the poster pages (0) and then fills in their counts (1) on the UI
 * thread. onPostExecute then loads prices or refreshes the ticket info, picks the list or the
 * empty view, and hides the spinner.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadTask;
import com.ht.ShakeMovie.model.MovieInfo;

import java.text.DecimalFormat;

final class HotMovieLoadTask extends AsyncTask {
	final HotMoviesActivity activity;
	private boolean listLoaded;
	private boolean countsLoaded;
	private int retries;
	private Result result;

	private HotMovieLoadTask(HotMoviesActivity hotMoviesActivity) {
		super();
		result = new Result();
		// With one retry the loop makes a single pass; a higher value allows more passes, with a
		// 100 ms pause between them.
		retries = 1;
		activity = hotMoviesActivity;
	}

	HotMovieLoadTask(HotMoviesActivity hotMoviesActivity, byte tag) {
		this(hotMoviesActivity);
	}

	private Boolean loadHotMovies() {
		boolean success = false;
		do {
			if (retries <= 0) {
				break;
			}
			try {
				if (!listLoaded) {
					listLoaded = MovieApi.loadMovieList(result);
					if (listLoaded) {
						super.publishProgress(new Integer[] { Integer
								.valueOf(0) });
					}
				}
				// An empty list has no counts to fetch, so that stage is marked done without a
				// call.
				if (listLoaded && MovieApi.movies != null
						&& MovieApi.movies.size() == 0) {
					countsLoaded = true;
				}
				if (listLoaded && !countsLoaded) {
					countsLoaded = MovieApi.fetchMovieCounts(result,
							MovieApi.movies);
					if (countsLoaded) {
						super.publishProgress(new Integer[] { Integer
								.valueOf(1) });
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listLoaded && countsLoaded) {
				success = true;
			} else {
				success = false;
			}
			if (success) {
				break;
			}
			retries--;
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);
		return Boolean.valueOf(success);
	}

	protected final Object doInBackground(Object params[]) {
		return loadHotMovies();
	}

	protected final void onPostExecute(Object value) {
		Boolean success = (Boolean) value;
		super.onPostExecute(success);
		if (success.booleanValue()) {
			// Prices are loaded first if missing; otherwise refreshTicketInfo runs straight
			// away.
			if (MovieApi.priceTable == null) {
				(new LoadTask(new OwnerResultCallback(this))).execute(new String[0]);
			} else {
				activity.refreshTicketInfo();
			}
		} else {
			activity.showError(result);
		}
		// The flippers are set from activity.movies, so a load whose counts stage failed still
		// shows the list when stage 0 filled it.
		if (activity.movies != null && activity.movies.size() > 0) {
			activity.viewFlipper.setDisplayedChild(0);
			activity.listFlipper.setDisplayedChild(0);
		} else {
			activity.movieNameView.setVisibility(View.GONE);
			activity.scoreView.setVisibility(View.GONE);
			activity.viewFlipper.setDisplayedChild(1);
			activity.listFlipper.setDisplayedChild(1);
		}
		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		listLoaded = false;
		countsLoaded = false;
		activity.showProgress(R.string.progress_please_wait);
	}

	protected final void onProgressUpdate(Object values[]) {
		Integer progress[] = (Integer[]) values;
		super.onProgressUpdate(progress);
		// 0: movie list loaded, 1: cinema counts loaded
		if (progress[0].intValue() == 0) {
			// With no movies from the API, the activity keeps its previous movies and posters.
			if (MovieApi.movies == null || MovieApi.movies.size() <= 0) {
				return;
			}
			activity.movies = MovieApi.movies;
			// One poster page is inflated per movie, so posterViews indexes match activity.movies;
			// both the counts update and the pager adapter rely on this.
			activity.posterViews.clear();
			if (activity.movies != null) {
				for (int i = 0; i < activity.movies.size(); i++) {
					View view = activity.getLayoutInflater().inflate(
							R.layout.hot_movie_poster_page, null);
					activity.posterViews.add(view);
				}
				activity.posterAdapter.notifyDataSetChanged();
				activity.movieListAdapter.setItems(activity.movies);
			}
			if (activity.movies != null && activity.movies.size() > 0) {
				// listPosition is set by the page listener and picks whose name and score are
				// shown; a rank of "72" shows as 7.2.
				MovieInfo movie = (MovieInfo) activity.movies
						.get(activity.listPosition);
				activity.movieNameView.setText(movie.cnName);
				activity.scoreView
						.setText((new DecimalFormat("0.0")).format(Double
								.parseDouble(movie.rank) / 10D));
				activity.movieNameView.setVisibility(View.VISIBLE);
				activity.scoreView.setVisibility(View.VISIBLE);
				// With three movies or fewer, stopLooping runs and this update ends.
				if (activity.movies.size() <= 3) {
					activity.stopLooping();
					return;
				}
			}
			return;
		}
		if (progress[0].intValue() == 1 && activity.movies != null) {
			// Each count label reads, for example, "12家影院上映" for an mcnum of 12.
			for (int j = 0; j < activity.movies.size(); j++) {
				((TextView) ((View) activity.posterViews.get(j))
						.findViewById(R.id.onShowCNumTv)).setText(String.format(
						"%d家影院上映",
						new Object[] { Integer
								.valueOf(((MovieInfo) activity.movies.get(j)).mcnum) }));
			}

			activity.posterAdapter.notifyDataSetChanged();
			return;
		}
	}
}
