/*
 * Dialog button handler that finishes the startup activity on any click and ignores both the
 * dialog and the button index.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
	final AppStartupActivity activity;

	ExitOnClickListener(AppStartupActivity appstartupactivity) {
		activity = appstartupactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
}
