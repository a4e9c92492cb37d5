package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class OrderActionListener implements DialogInterface.OnClickListener {
    final TradeNBaseOrderActivity activity;
    private final String orderExtra;

    OrderActionListener(TradeNBaseOrderActivity activity, String str) {
        this.activity = activity;
        this.orderExtra = str;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // Submits with false and the extra captured when the dialog was built.
        this.activity.submitOrder(false, this.orderExtra);
    }
}
