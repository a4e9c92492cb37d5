/*
 * Dialog button handler that restarts startup through retryStartup, whatever button index is
 * reported.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	final AppStartupActivity activity;

	RetryDialogListener(AppStartupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int i) {
		activity.retryStartup();
	}
}
