/*
 * Loads the comments of one movie in the background for the comment screen. doInBackground fetches
 * into a list, with up to two tries 100 ms apart. onPostExecute then fills the adapter, flips to
 * the empty page when there are none, or shows the error. It also hides the progress shown in
 * onPreExecute.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import java.util.ArrayList;

final class CommentSendTask
        extends AsyncTask
{
    final MovieIntroCommentActivity activity;
    private ArrayList comments = new ArrayList();
    private Result result = new Result();
    /**
     * Attempts left. A call that leaves the result unset counts as a failed try and uses one up.
     */
    int retryCount = 2;

    private CommentSendTask(MovieIntroCommentActivity commentActivity)
    {
        this.activity = commentActivity;
    }

    CommentSendTask(MovieIntroCommentActivity commentActivity, byte ignored)
    {
        this(commentActivity);
    }

    private String fetchComments(String[] params)
    {
        String movieId = params[0];
        // Stops early when cancelled. The returned value is null; the outcome is kept in result
        // and comments.
        while ((this.retryCount > 0) && (!isCancelled()))
        {
            MovieApi.fetchComments(this.result, movieId, this.comments);
            if (!this.result.isUnset())
                break;
            this.retryCount -= 1;
            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchComments((String[])params);
    }

    @Override
    protected final void onPostExecute(Object resultValue)
    {
        super.onPostExecute(resultValue);
        if (!isCancelled())
            if (this.result.isSuccess())
                if (this.comments.size() == 0){
                    this.activity.viewFlipper.setDisplayedChild(1);
                }
                else
                {
                    this.activity.adapter.setItems(this.comments);
                }
            else
                this.activity.showError(this.result);
        this.activity.hideProgress();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.activity.showProgress(R.string.progress_please_wait);
    }
}
