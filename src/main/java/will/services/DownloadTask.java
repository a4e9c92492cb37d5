/*
 * Runs one APK download for VersionUpdateService through the AsyncTask lifecycle. onPreExecute
 * creates the "ShakeMovie" channel and posts an ongoing notification with id 0. doInBackground
 * passes the URL and target file to service.download, which fills in size and progress on that
 * same notification. onPostExecute replaces notification 0 with a completed or failed notice and
 * stops the service. The task writes the service's notification, pendingIntent and
 * notificationManager fields directly, so onPreExecute must run before download uses them.
 */
package will.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.ht.ShakeMovie.R;

import java.io.File;

final class DownloadTask extends AsyncTask {
	/**
	 * Set on the worker thread and read afterwards in onPostExecute to build the install intent.
	 */
	private File apkFile = null;
	final VersionUpdateService service;
	
	DownloadTask(VersionUpdateService service) {
		super();
		this.service = service;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The whole varargs array is cast, so callers must pass a String array with the URL at
		// index 0 and the save path at index 1.
		String[] urlAndPath = (String[]) params;
		String downloadUrl = urlAndPath[0];
		String saveFilePath = urlAndPath[1];
		apkFile = new File(saveFilePath);
		return this.service.download(downloadUrl, apkFile);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeeded = (Boolean) result;
		super.onPostExecute(succeeded);
		
		// download returns a primitive boolean, so unboxing here never meets null.
		if (succeeded) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			PendingIntent downloadFinishPendingIntent = PendingIntent.getActivity(
					this.service.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			Notification downloadNotification = new Notification.Builder(this.service.context, "ShakeMovie")
					.setSmallIcon(android.R.drawable.stat_sys_download_done).setTicker("电影摇摇下载完成")
					.setContentTitle("电影摇摇").setContentText("下载完成，点击进行安装")
					.setContentIntent(downloadFinishPendingIntent).build();
			downloadNotification.flags = Notification.FLAG_ONGOING_EVENT;
			downloadNotification.flags = Notification.FLAG_AUTO_CANCEL;
			// Reusing id 0 replaces the progress notification instead of adding a second one.
			this.service.notificationManager.notify(0, downloadNotification);
		} else {
			PendingIntent downloadFailedPendingIntent = PendingIntent.getActivity(
					this.service.context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
			Notification downloadFailedNotification = new Notification.Builder(this.service.context, "ShakeMovie")
					.setSmallIcon(android.R.drawable.stat_sys_download).setTicker("电影摇摇下载失败")
					.setContentTitle("电影摇摇").setContentText("下载失败")
					.setContentIntent(downloadFailedPendingIntent).build();
			downloadFailedNotification.flags = Notification.FLAG_AUTO_CANCEL;
			this.service.notificationManager.notify(0, downloadFailedNotification);
		}
		
		// The service is stopped whether or not the download succeeded, and only after the final
		// notification has been posted.
		this.service.stopSelf();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The channel must exist before notifications are built on the "ShakeMovie" channel id, so
		// it is created here, before any notification is posted.
		this.service.notificationManager.createNotificationChannel(new NotificationChannel("ShakeMovie", "电影摇摇", NotificationManager.IMPORTANCE_DEFAULT));
		this.service.notification = new Notification.Builder(this.service.context, "ShakeMovie")
				.setSmallIcon(android.R.drawable.stat_sys_download).setTicker("电影摇摇开始下载").build();
		this.service.notification.flags = Notification.FLAG_ONGOING_EVENT;	
		
		// This custom layout holds the views that download later updates: the size text, the
		// percent text and the progress bar.
		this.service.notification.contentView = new RemoteViews(
				this.service.getPackageName(), R.layout.app_download_notification);
		this.service.notification.contentView.setImageViewResource(R.id.appIcon, R.drawable.head);
		this.service.notification.contentView.setTextViewText(R.id.appTitle, "电影摇摇");
		this.service.pendingIntent = PendingIntent.getActivity(this.service.context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		this.service.notification.contentIntent = this.service.pendingIntent;
		this.service.notificationManager.notify(0, this.service.notification);
	}
}
