/*
 * Handles taps in the More screen's list by position. The actions are: SMS invite, three share
 * targets, clear cache after a confirm dialog, feedback and mission for logged-in users, the about
 * page, a version check, and one more share target. Other positions do nothing.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.city.PrefetchTask;

import will.util.AppUtils;
import will.util.Md5Util;

final class MoreItemClickListener implements AdapterView.OnItemClickListener {
    final MoreActivity activity;

    MoreItemClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The invite key is the MD5 of the auth key followed by the current time in ms, so it
            // changes with the time of the tap. That key is put into the share URL.
            String md5 = Md5Util.md5(String.format("%s%d", AppState.getAuthKey(), System.currentTimeMillis()));
            String shareUrl = String.format(AppState.shareUrlTemplate, md5);
            // The SMS opens with no recipient and with the invite text wrapped around the share
            // URL.
            AppUtils.sendSms(activity, "", String.format(activity.getString(R.string.sms_invite), shareUrl));
            // The same key and the channel name "sms" are then handed to a PrefetchTask.
            new PrefetchTask().execute(new String[] {md5, "sms"});
        }
        else if (position == 1) {
            Navigator.openShare(activity, 1);
        }
        else if (position == 2) {
            Navigator.openShare(activity, 0);
        }
        else if (position == 3) {
            Navigator.openShare(activity, 2);
        }
        else if (position == 4) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage("确认清除缓存吗？");
            builder.setCancelable(true);
            builder.setNegativeButton("取消", null);
            // Only the confirm button acts. Cancel or back just closes the dialog.
            builder.setPositiveButton("确定", new ClearCacheConfirmListener(this));
            builder.show();
        }
        else if (position == 5) {
            // Positions 5 and 6 need a logged-in user. Otherwise the login chooser opens with the
            // action MoreActivity.onLoggedIn carries on: 2 feedback, 3 mission.
            if (!AppState.currentUser.ready) {
                activity.showLoginChooser(2);
            }
            else {
                Navigator.openFeedback(activity);
            }
        }
        else if (position == 6) {
            if (!AppState.currentUser.ready) {
                activity.showLoginChooser(3);
            }
            else if (AppState.currentUser.hasTask()) {
                // Reached only for a logged-in user who has a task. A user without one gets a
                // message instead.
                Navigator.openMission(activity);
            } else {
                AppUtils.showMessage(activity, "很抱歉，您目前暂无任务信息可查看！");
            }
        }
        else if (position == 7) {
            activity.startActivity(new Intent(activity, MoreAboutActivity.class));
        }
        else if (position == 8) {
            // The result comes back through the activity's updateCheckCallback, which shows
            // progress and the outcome.
            Navigator.checkLatestVersion(activity, activity.updateCheckCallback);
        }
        else if (position == 9) {
            Navigator.openShare(activity, 3);
        }
    }
}
