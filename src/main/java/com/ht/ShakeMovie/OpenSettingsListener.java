/*
 * Dialog button handler that opens the system settings screen in a new task and then dismisses the
 * dialog, whatever button index is reported.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
	final AppStartupActivity activity;

	OpenSettingsListener(AppStartupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int i) {
		Intent intent = new Intent("android.settings.SETTINGS");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
