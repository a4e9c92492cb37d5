package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class OrderActionListener implements DialogInterface.OnClickListener {
    final TradeNBaseOrderActivity activity;
    private final String mobile;

    OrderActionListener(TradeNBaseOrderActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Submits without saving the number captured when the dialog was built.
        this.activity.submitOrder(false, this.mobile);
    }
}
