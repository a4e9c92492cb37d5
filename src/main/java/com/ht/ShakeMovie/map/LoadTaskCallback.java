/*
 * Redraws the cinema list once the price load started by CinemaLoadTask reports success. A failed
 * load leaves the list as it was.
 */
package com.ht.ShakeMovie.map;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadCallback;

final class LoadTaskCallback implements LoadCallback {
	final CinemaLoadTask loadTask;

	LoadTaskCallback(CinemaLoadTask loadTask) {
		this.loadTask = loadTask;
	}

	public final void onLoaded(Result result) {
		if (result.isSuccess()) {
			loadTask.activity.adapter.notifyDataSetChanged();
		}
	}
}
