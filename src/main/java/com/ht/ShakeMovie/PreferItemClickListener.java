/*
 * Toggles a movie genre preference on tap: grid position p maps to AppState.moviePrefs[p + 2], and
 * switching one on is refused once three are on. Each change refreshes the grid and passes the
 * array, joined with commas, to TaskRunner.start.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.city.TaskRunner;

import will.util.AppUtils;
import will.util.StringUtils;

final class PreferItemClickListener implements AdapterView.OnItemClickListener {

	final UserInfoPreferActivity activity;

	PreferItemClickListener(UserInfoPreferActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (AppState.moviePrefs != null) {
			if (AppState.moviePrefs[(position + 2)] == 0) {
				int count = 0;
				for (int i = 2; i < AppState.moviePrefs.length; i++) {
					if (AppState.moviePrefs[i] == 1) {
						count++;
					}
				}
				// Example: with indexes 2, 4 and 5 set to 1, tapping a genre that is off is
				// refused, while tapping one that is on still turns it off.
				if (count >= 3) {
					AppUtils.showToast(activity, "最多只能选择三种。");
					return;
				}
			}
			AppState.moviePrefs[(position + 2)] = ((AppState.moviePrefs[(position + 2)] == 0) ? 1
					: 0);
			activity.colorAdapter.notifyDataSetChanged();
			TaskRunner.start(StringUtils.joinInts(AppState.moviePrefs, ","));
		}
	}
}
