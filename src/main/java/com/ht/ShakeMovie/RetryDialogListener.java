package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	final AppStartupActivity activity;

	RetryDialogListener(AppStartupActivity appstartupactivity) {
		activity = appstartupactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.retryStartup();
	}
}
