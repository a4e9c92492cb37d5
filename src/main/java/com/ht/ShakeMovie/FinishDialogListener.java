/*
 * Closes the startup activity whichever dialog button is pressed, since the button argument is
 * ignored.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

	final AppStartupActivity activity;

	FinishDialogListener(AppStartupActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
