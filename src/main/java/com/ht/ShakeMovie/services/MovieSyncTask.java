/*
 * Runs one notification fetch cycle in the background. When it finishes, it posts a system
 * notification for each fetched item, schedules a wakeup alarm two hours ahead and stops the
 * service. owner.fetchNotifications fills notifyResult and notifyList on the worker thread, and
 * onPostExecute reads them after that. owner.context must already be set.
 */
package com.ht.ShakeMovie.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.ht.ShakeMovie.MovieInfoAcivity;
import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.Result;

import java.util.ArrayList;

final class MovieSyncTask extends AsyncTask {

    private Result notifyResult = new Result();
    private ArrayList notifyList = new ArrayList();
    final MovieServiceManager owner;
    /**
     * Allows at most two fetch attempts: if both leave the result unset, retryCount goes from 2 to
     * 1 to 0 and the loop ends.
     */
    int retryCount = 2;

    MovieSyncTask(MovieServiceManager manager)
    {
        super();
        this.owner = manager;
    }

    private String syncLoop() {

        while (retryCount > 0 && !isCancelled()) {
            owner.fetchNotifications(notifyResult, notifyList);

            // Stop retrying as soon as notifyResult has been set.
            if(!notifyResult.isUnset()){
                    break;
            }

            // Each failed attempt is followed by a 100 ms pause, including the last one.
            retryCount--;
            try {
                    Thread.sleep(100);
            } catch (InterruptedException e) {
                    e.printStackTrace();
            }
        }

        // Always returns null, so onPostExecute receives null.
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return syncLoop();
    }

    @Override
    protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    // A cancelled task posts nothing, schedules no alarm and does not stop the service.
    if(!isCancelled())
    {
    	// Notifications are posted only for a successful result with at least one item, but the
    	// alarm below is set in either case.
    	if(notifyResult.isSuccess()&& notifyList.size()>0)
    	{
    		int index=0;
    		for (NotifyItem item : (ArrayList<NotifyItem>)notifyList) {
    	        try {
    	            NotificationManager mNM = (NotificationManager)owner.context
    	                    .getSystemService(owner.context.NOTIFICATION_SERVICE);

    	            Intent intent = new Intent(owner.context, MovieInfoAcivity.class);
    	            if (item.movieId != null) {
    	                intent.putExtra("mid", item.movieId);
    	            }
    	            intent.putExtra("notification", true);
    	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	            // The request code comes from the current time, and the 50 ms sleep between
    	            // items keeps each item's code different.
    	            PendingIntent contentIntent = PendingIntent.getActivity(owner.context,
    	                    (int) System.currentTimeMillis(), intent,
    	                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

    	            mNM.createNotificationChannel(new NotificationChannel("ShakeMovie", owner.context.getText(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    	            // construct the Notification object.
    	            Notification notif = new Notification.Builder(owner.context, "ShakeMovie")
    	                    .setContentTitle(owner.context.getText(R.string.app_name)).setContentText(item.title)
    	                    .setContentIntent(contentIntent).build();
    	            notif.flags |= Notification.FLAG_AUTO_CANCEL;
    	            notif.icon = R.drawable.ic_stat_90;
    	            notif.tickerText = item.title;
    	            // only the last notification plays a sound
    	            if (index == notifyList.size()-1) {
    	                notif.defaults = Notification.DEFAULT_SOUND;
    	            }
    	            // index serves as the notification id, so three items get ids 0, 1 and 2, and
    	            // only id 2 sets the sound; a later sync with the same ids replaces the
    	            // earlier notifications.
    	            mNM.notify(index,
    	                     notif);
    	            		
    	           index++;
    	            Thread.sleep(50);
    	        } catch (Exception e) {
    	    
    	        }
    	    }
    	}
    	
    	 AlarmManager am = (AlarmManager) owner.context.getSystemService(Context.ALARM_SERVICE);
         Intent intent = new Intent("com.android.alarmclock.ALARM_ALERT");
         // Cancelling the matching PendingIntent first leaves at most one pending alarm of this
         // kind.
         PendingIntent sender = PendingIntent.getBroadcast(owner.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         am.cancel(sender);
         // 1000 * 60 * 120 = 7,200,000 ms, which is two hours on the elapsed-realtime clock; that
         // clock keeps counting during sleep, and the alarm wakes the device.
         long triggerTime = SystemClock.elapsedRealtime() + (1000 * 60 *120);
         am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, sender);
    	
         MovieServiceManager.stop(owner.context);
    }
}

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
