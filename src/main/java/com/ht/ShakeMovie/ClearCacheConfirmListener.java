/*
 * Runs when the clear-cache dialog is confirmed. It clears the MovieApi session and shows a toast
 * on the activity of the item-click listener that built the dialog.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

import com.ht.ShakeMovie.api.MovieApi;

import will.util.AppUtils;

final class ClearCacheConfirmListener
        implements DialogInterface.OnClickListener {
    final MoreItemClickListener parent;

    ClearCacheConfirmListener(MoreItemClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MovieApi.clearSession();
        AppUtils.showToast(this.parent.activity, "成功清除缓存");
    }
}
