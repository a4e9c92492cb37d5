/*
 * Click handler that runs the owning activity's callback when one is set, then always hides the
 * activity's progress indicator.
 */
package com.ht.ShakeMovie;

import android.view.View;

final class BaseClickListener implements android.view.View.OnClickListener {
	final BaseActivity activity;

	BaseClickListener(BaseActivity owner) {
		activity = owner;
	}

	public final void onClick(View view) {
		if (activity.callback != null)
			activity.callback.execute();
		activity.hideProgress();
	}
}
