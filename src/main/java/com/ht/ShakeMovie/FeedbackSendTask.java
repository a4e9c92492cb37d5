/*
 * Sends the user's feedback text in the background, with up to two tries 100 ms apart.
 * onPreExecute shows a loading dialog. onPostExecute reports success to the activity or shows the
 * error. The progress is hidden after posting and also on cancel.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class FeedbackSendTask extends AsyncTask{
    final MoreFeedbackActivity activity;
    private Result result = new Result();
    /**
     * Attempts left. A call that leaves the result unset counts as a failed try.
     */
    int retryCount = 2;


    private FeedbackSendTask(MoreFeedbackActivity feedbackActivity){
        this.activity = feedbackActivity;
    }

    FeedbackSendTask(MoreFeedbackActivity feedbackActivity, byte ignored){
        this(feedbackActivity);
    }

    private String uploadWithRetry(String... params){
        // Only the first parameter is sent, as the feedback content.
        String content = params[0];
        while (retryCount > 0 && !isCancelled()){
            MovieApi.addComment(result, content);
            if(!result.isUnset())
                break;
            retryCount--;
            try {
                Thread.sleep(100);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    protected final Object doInBackground(Object[] params){
        return uploadWithRetry((String[]) params);
    }


    @Override
    protected final void onPostExecute(Object o){
        super.onPostExecute(o);
        // When cancelled, neither success nor error is reported; onCancelled hides the progress.
        if(!isCancelled()){
            if(result.isSuccess())
                this.activity.onFeedbackSent();
            else
                activity.showError(result);
        }
        activity.hideProgress();
    }

    @Override
    protected final void onCancelled(){
        super.onCancelled();
        // After a cancel, onCancelled runs in place of onPostExecute, so the progress must be
        // hidden here as well.
        activity.hideProgress();
    }

    @Override
    protected final void onPreExecute(){
        super.onPreExecute();
        this.activity.showProgress(R.string.dlg_loading);
    }
}
