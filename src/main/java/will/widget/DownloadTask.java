/*
 * Extends AsyncTask: doInBackground fetches the bytes with NetworkHelper.download and decodes
 * them, and when the view's useCache is set it stores the bitmap both in the app's memory cache
 * and through BitmapCache.saveBitmap. onPostExecute runs on the main thread and touches the view
 * only if the view still waits for this URL.
 */
package will.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ht.ShakeMovie.AppApplication;
import com.ht.ShakeMovie.cache.BitmapCache;

import will.util.NetworkHelper;

/**
 * Downloads one image for a RemoteImageView. A failure goes back to loadImage, which counts the
 * retries.
 */
final class DownloadTask extends AsyncTask<String, Void, Bitmap> {
	private final RemoteImageView view;
	/**
	 * Set on the worker thread and read in onPostExecute; AsyncTask makes the write visible to the
	 * main thread before onPostExecute runs.
	 */
	private String url;

	DownloadTask(RemoteImageView view) {
		this.view = view;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		byte[] data = NetworkHelper.download(url);
		// A failed download and bytes that BitmapFactory cannot decode both end as null, which
		// onPostExecute treats as a failure.
		if (data == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null && view.useCache) {
			AppApplication.getInstance().getImageCache().put(url, bitmap);
			BitmapCache.saveBitmap(bitmap, url);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// The view may have been given another URL meanwhile (a recycled list row).
		if (!url.equals(view.pendingUrl)) {
			return;
		}
		if (bitmap == null) {
			view.loadImage(url);
			return;
		}
		view.setImageBitmap(bitmap);
		view.loadedUrl = url;
		if (view.callback != null) {
			view.callback.onLoadFinished(true);
		}
	}
}
