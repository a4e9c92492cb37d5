package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class ExitDialogListener2 implements DialogInterface.OnClickListener {
	final AppStartupActivity activity;

	ExitDialogListener2(AppStartupActivity appstartupactivity) {
		activity = appstartupactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
}
