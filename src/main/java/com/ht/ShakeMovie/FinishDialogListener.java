package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

	final AppStartupActivity activity;

	FinishDialogListener(AppStartupActivity paramActivity) {
	    activity = paramActivity;
    }

	/**
	 * Any dialog button closes the startup activity.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
