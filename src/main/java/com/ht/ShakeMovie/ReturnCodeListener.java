/*
 * Dialog button handler that finishes the trade activity with result code 20109.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class ReturnCodeListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    ReturnCodeListener(TradeBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // The result is set before finish() so the caller receives 20109.
        this.activity.setResult(20109);
        this.activity.finish();
    }
}
