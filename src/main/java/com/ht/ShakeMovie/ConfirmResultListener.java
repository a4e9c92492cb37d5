package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class ConfirmResultListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    ConfirmResultListener(TradeBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // RESULT_OK (-1).
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
