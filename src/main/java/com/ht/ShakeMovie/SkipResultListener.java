/*
 * Dialog button handler that finishes the trade activity with result code -3.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class SkipResultListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    SkipResultListener(TradeBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // The result is set before finish() so the caller receives -3 and not the default.
        this.activity.setResult(-3);
        this.activity.finish();
    }
}
