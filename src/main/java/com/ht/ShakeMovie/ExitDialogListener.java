package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final AppStartupActivity activity;

	ExitDialogListener(AppStartupActivity appstartupactivity) {
		activity = appstartupactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
}
