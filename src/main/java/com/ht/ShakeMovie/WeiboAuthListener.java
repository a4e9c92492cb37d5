/*
 * Receives the results of the Weibo authorization flow and posts each one to the share activity's
 * handler as a runnable, so the follow-up work runs on that handler's thread. Completion sends the
 * returned bundle and the text to share to WeiboTokenRunnable. The two a overloads send their
 * argument's message to WeiboExceptionRunnable or WeiboAuthErrorRunnable, and cancel does nothing.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;

import com.weibo.sdk.android.h;
import com.weibo.sdk.android.i;

final class WeiboAuthListener implements com.weibo.sdk.android.WeiboAuthListener {
    final BaseShareActivity activity;
    /**
     * The text to share, held until authorization completes.
     */
    private final String message;

    WeiboAuthListener(BaseShareActivity baseShareActivity, String message) {
        this.activity = baseShareActivity;
        this.message = message;
    }

    public final void onCancel() {
    }

    public final void onComplete(Bundle bundle) {
        this.activity.handler.post(new WeiboTokenRunnable(this, bundle, this.message));
    }

    public final void a(h weiboDialogError) {
        this.activity.handler.post(new WeiboExceptionRunnable(this, weiboDialogError.getLocalizedMessage()));
    }

    public final void a(i weiboException) {
        this.activity.handler.post(new WeiboAuthErrorRunnable(this, weiboException.getMessage()));
    }
}
