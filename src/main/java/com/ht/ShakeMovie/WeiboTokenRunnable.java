/*
 * Builds a token from a completed Weibo authorization on the handler's thread. If the token is
 * valid, it stores the token and continues the share with the held text.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;

import com.ht.ShakeMovie.service.AppPreferences;
import com.weibo.sdk.android.Oauth2AccessToken;

import will.util.AppUtils;

final class WeiboTokenRunnable implements Runnable {
    private final Bundle bundle;
    private final String content;
    final WeiboAuthListener owner;

    WeiboTokenRunnable(WeiboAuthListener weiboAuthListener, Bundle bundle, String content) {
        this.owner = weiboAuthListener;
        this.bundle = bundle;
        this.content = content;
    }

    public final void run() {
        // Both values are read as strings from the returned bundle and passed unchanged to the
        // token constructor.
        String token = this.bundle.getString("access_token");
        String expiresIn = this.bundle.getString("expires_in");
        Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expiresIn);
        // When the token is valid, it is stored under "SINA" and the share goes ahead with the
        // carried text.
        if (accessToken.isSessionValid()) {
            AppPreferences.putFormattedString("SINA", "", accessToken.b(), String.valueOf(accessToken.d()));
            this.owner.activity.shareToSina(this.content);
        } else {
            // An invalid token clears the saved auth and shows a failure toast, and the share is
            // not attempted.
            this.owner.activity.clearSavedAuth();
            AppUtils.showToast(this.owner.activity, "认证失败!");
            this.owner.activity.handler.removeCallbacks(this);
        }
    }
}
