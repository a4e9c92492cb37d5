/*
 * Opens dialog 2 on the startup activity when index 2 is selected and dialogShown is still false.
 */
package com.ht.ShakeMovie;

final class AppStartupListener implements OnIndexSelectedListener {
	final AppStartupActivity activity;

	AppStartupListener(AppStartupActivity startupActivity) {
		activity = startupActivity;
	}

	@Override
	public final void onIndexSelected(int index) {
        if (!AppStartupActivity.dialogShown && index == 2) {
			activity.showDialog(2);
		}
	}
}
