/*
 * Unbound service that gives the shared manager its context when it is created and starts a sync
 * each time it is started.
 */
package com.ht.ShakeMovie.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ShakeMovieService extends Service{
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
    public void onCreate() {
        super.onCreate();
        // Sets the context before any sync runs, because fetchNotifications reads it.
        MovieServiceManager.getInstance().setContext(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MovieServiceManager.getInstance();
        MovieServiceManager.cleanup();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // onStart runs on every startService call, so each start replaces any running sync with a
        // new one.
        MovieServiceManager.getInstance().startSync();
    }

}
