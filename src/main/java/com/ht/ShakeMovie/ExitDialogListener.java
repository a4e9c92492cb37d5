/*
 * Dialog button handler that finishes the startup activity, whatever dialog or button index is
 * reported.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final AppStartupActivity activity;

	ExitDialogListener(AppStartupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
