/*
 * Posts a text status for the share screen as a form POST to the "/t/add_t" path and reports the
 * outcome on the UI thread. The POST carries the token, the app key, the open id and the text, and
 * the "ret" field of the JSON reply decides the result code. onPostExecute reads that code from
 * the result field and either shows success or clears the saved auth and toasts the message.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;
import android.util.Log;

import com.ht.ShakeMovie.api.HttpUtil;
import com.ht.ShakeMovie.api.Result;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import will.util.AppUtils;

public final class QQWeiboPostTask extends AsyncTask {
    final BaseShareActivity activity;
    private Result result = new Result();
    int retryCount = 2;

    protected QQWeiboPostTask(BaseShareActivity baseShareActivity) {
        this.activity = baseShareActivity;
    }

    /**
     * execute must be given the content, the access token and the open id, in that order.
     */
    private String postStatus(String... params) {
        String content = params[0];
        String accessToken = params[1];
        String openId = params[2];
        // Retry while the result is still unset
        while (this.retryCount > 0 && !isCancelled()) {
            // This local refers to the same Result as the field, so codes written here are what
            // onPostExecute sees.
            Result result = this.result;
            List pairs = new ArrayList(1);
            pairs.add(new BasicNameValuePair("access_token", accessToken));
            pairs.add(new BasicNameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
            pairs.add(new BasicNameValuePair("openid", openId));
            pairs.add(new BasicNameValuePair("content", content));
            // The base address can be overridden with the "api.baseUrl" system property; otherwise
            // the graph.qq.com host is used.
            String response = HttpUtil.httpPost(System.getProperty("api.baseUrl", "https://graph.qq.com") + "/t/add_t", pairs);
            Log.v("ShakeMovie", "ShakeMovie:" + response);
            // A null response writes no code, so result stays unset and the loop tries again, up
            // to retryCount times with a 100 ms pause; cancelling the task also ends the loop.
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("ret") == 0) {
                        result.code = 0;
                    } else {
                        result.code = -99999;
                        result.message = json.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be read as the expected JSON gets its own code, distinct
                    // from a server failure that carries a message.
                    result.code = -10002;
                }
            }
            if (!this.result.isUnset()) {
                break;
            }
            this.retryCount--;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected final Object doInBackground(Object... params) {
        return postStatus((String[]) params);
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // After cancellation only the spinner is hidden.
        if (!isCancelled()) {
            if (this.result.isSuccess()) {
                this.activity.showShareSuccess();
            } else {
                this.activity.clearSavedAuth();
                AppUtils.showToast(this.activity, this.result.message);
            }
        }
        this.activity.hideProgress();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgress(R.string.progress_please_wait);
    }
}
