/*
 * On a long press on the More screen, shows a dialog of build and config details: api version,
 * channel, parts of the app key and weixin app id, version code and name, and whether the server
 * is dev or release.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.view.View;

import will.util.AppUtils;

final class VersionInfoLongClickListener
        implements View.OnLongClickListener {
    final MoreActivity activity;

    VersionInfoLongClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setPositiveButton("确定", null);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage(String.format(" apiVersion:%s\n channel:%s\n ukey:%s\n versionCode:%s\n versionName:%s\n server:%s\n wx_appid:%s", new Object[]{String.valueOf(AppState.apiVersion), AppState.umengChannel, AppUtils.getMetaData(this.activity, "UMENG_APPKEY").substring(0, 8), Integer.valueOf(AppUtils.getVersionCode(this.activity)), AppUtils.getVersionName(this.activity), AppState.baseUrl.startsWith("http://d1") ? "dev" : "release", AppState.weixinAppId.substring(0, 6)}));
            builder.show();
        } catch (Exception e) {
        }
        return false;
    }
}
