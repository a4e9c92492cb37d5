/*
 * Confirms the order: whichever button is pressed, it submits with the flag true and the mobile
 * number captured when the dialog was built.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

final class OrderDialogClickListener implements DialogInterface.OnClickListener {
    final TradeNBaseOrderActivity activity;
    private final String mobile;

    OrderDialogClickListener(TradeNBaseOrderActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.submitOrder(true, this.mobile);
    }
}
