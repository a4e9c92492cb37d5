/*
 * Service that downloads an APK over HTTP GET and reports progress in the status bar. onCreate
 * stores the context and the notification manager. onStart launches a DownloadTask, and that task
 * calls download on a worker thread. download relies on the notification that the task built in
 * onPreExecute, updating its size, percent and progress bar views as bytes arrive.
 */
package will.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ht.ShakeMovie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class VersionUpdateService extends Service {
	private final int notificationId = 0;
	Notification notification;
	PendingIntent pendingIntent;
	NotificationManager notificationManager;
	Context context;
	
	/**
	 * Returns true only after a 200 response has been copied to saveFile in full. A non-200 code
	 * or any exception, including I/O failure, yields false.
	 */
	public final boolean download(String apkUrl, File saveFile) {
		try {
			URL url = new URL(apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn == null) {
				return false;
			} else {
				conn.setReadTimeout(10000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					int fileSize = conn.getContentLength();
					DecimalFormat df = new DecimalFormat("##0.00");
					notification.contentView.setTextViewText(R.id.textv_apk_size,
							String.format("%sMB", df.format(fileSize / (1024f * 1024f))));
					notificationManager.notify(notificationId, notification);
					
					InputStream is = conn.getInputStream();
					FileOutputStream fs = new FileOutputStream(saveFile);
					byte[] buf = new byte[1024];
					
					int soFar = 0, progressSofar = -1;
					int len = 0;
					
					while ((len = is.read(buf)) != -1) {
						soFar += len;
						// For example, 512000 bytes so far of 1024000 gives 50.
						int progress = (int) (soFar * 100.0 / fileSize);
						fs.write(buf, 0, len);
						
						synchronized (this) {
							// The last chunk clears the progress notification, and onPostExecute
							// then posts the result.
							if (soFar == fileSize) {
								notificationManager.cancel(notificationId);
								// 更新状态栏上的下载进度信息
							} else if (progressSofar != progress) {
								notification.contentView.setTextViewText(R.id.textv_percent,
										"正在下载... " + progress + "%");
								notification.contentView.setProgressBar(R.id.progressBar,
										100, progress, false);
								notificationManager.notify(notificationId, notification);
								progressSofar = progress;
							}
						}
					}		
					fs.flush();
					fs.close();
					is.close();
					
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// Only the first start of this service instance begins a download, and later starts are
		// ignored. Because the task calls stopSelf when it finishes, a new start afterwards sees
		// startId 1 again.
		if (startId == 1) {
			String downloadUrl = intent.getStringExtra("downloadUrl");
			String saveFilePath = intent.getStringExtra("saveFilePath");
			new DownloadTask(this).execute(new String[]{downloadUrl, saveFilePath});
		}
	}	
}
