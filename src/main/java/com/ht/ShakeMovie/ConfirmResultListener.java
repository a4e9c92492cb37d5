/*
 * Dialog button handler that finishes the trade activity with Activity.RESULT_OK.
 */
package com.ht.ShakeMovie;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmResultListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    ConfirmResultListener(TradeBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The result is set before finish() so the caller receives RESULT_OK and not the default.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
