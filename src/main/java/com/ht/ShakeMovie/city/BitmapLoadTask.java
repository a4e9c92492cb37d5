/*
 * Downloads the image at the URI passed as the first parameter on a background thread, decodes it,
 * and on success stores the bitmap in both the in-memory image cache and the disk cache; the
 * task's result is always null.
 */
package com.ht.ShakeMovie.city;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ht.ShakeMovie.AppApplication;
import com.ht.ShakeMovie.cache.BitmapCache;

import will.util.NetworkHelper;

/**
 * 异步从服务器获取、解码图片的网络任务。
 *
 */
final class BitmapLoadTask extends AsyncTask {
	
	private int retries = 2;

	@Override
	public Object doInBackground(Object... params) {
		String uri = (String) params[0];

		while (retries > 0) {
			Bitmap bitmap = null;
			try {
				byte[] arr = NetworkHelper.download(uri);
				bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
				if (bitmap != null) {
					AppApplication.getInstance().getImageCache().put(uri, bitmap);
					BitmapCache.saveBitmap(bitmap, uri);
					break;
				} else {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This finally block also runs after the break, but it counts only failed
				// attempts, so a retries value of 2 allows at most two downloads.
				if (bitmap == null)
					retries --;
			}
		}

		return null;
	}
}
