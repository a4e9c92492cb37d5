/*
 * Holds one shared manager that the background service uses to run notification syncs. start
 * launches ShakeMovieService, whose onCreate stores its context here and whose onStart calls
 * startSync. The sync task then calls fetchNotifications on its worker thread, and stop ends the
 * service.
 */
package com.ht.ShakeMovie.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import java.util.ArrayList;

import will.util.AppUtils;

public final  class MovieServiceManager  {
	private static MovieServiceManager instance;
	
	public static MovieServiceManager getInstance()
    {
        if (instance == null)
        {
            instance = new MovieServiceManager();
        }
        return instance;
    }
	private MovieSyncTask syncTask;
	public static int pendingStartId=0;
	
	Context context;
	
	public final void setContext(Context context)
	{
		this.context = context;
	}
	
	public final void startSync()
	{
        // An unfinished earlier sync is cancelled before a new one starts, so repeated starts
        // replace the running task instead of stacking tasks.
        if (syncTask != null
                && syncTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            syncTask.cancel(true);
        }
        this.syncTask = (MovieSyncTask)new MovieSyncTask(this).execute();
	}
	
	public static void start(Context context,int startId)
	{
		MovieServiceManager.pendingStartId=startId;
		Intent intent = new Intent(context, ShakeMovieService.class);
        context.startService(intent);
	}
	
	/**
	 * Synchronized so that overlapping tasks do not run this setup and fetch at the same time;
	 * setContext must have been called first.
	 */
	synchronized void  fetchNotifications(Result result, ArrayList notifyList)
	{
		AppState.init(context);
		// The device id is initialized only while no auth key exists yet.
		if(AppState.getAuthKey()==null)
	        AppState.initDeviceId(context);
        AppState.isCmwap = AppUtils.isCmwap(context);
        AppState.isCtwap = AppUtils.isCtwap(context);
		MovieApi.fetchNotifications(result, notifyList);
	}
	
	public static void stop(Context context)
	{
		// Names the same service as start, so stopService targets it.
		Intent intent = new Intent(context, ShakeMovieService.class);
        context.stopService(intent);
	}
	
	public static void cleanup() {
		
    }
	
	
	
}
