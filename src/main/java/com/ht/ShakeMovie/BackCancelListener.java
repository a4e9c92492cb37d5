/*
 * Dialog button handler that finishes the trade activity with result code -2.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class BackCancelListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    BackCancelListener(TradeBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // The result is set before finish() so the caller receives -2 and not the default.
        this.activity.setResult(-2);
        this.activity.finish();
    }
}
