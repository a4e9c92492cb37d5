/*
 * Dialog button handler that finishes the trade activity with result code -2.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class CancelResultListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    CancelResultListener(TradeBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The result is set before finish() so the caller receives -2 and not the default.
        this.activity.setResult(-2);
        this.activity.finish();
    }
}
