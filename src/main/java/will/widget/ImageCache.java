/*
 * Holds decoded bitmaps in a HashMap keyed by URL, with every method synchronized on the instance
 * so background puts from DownloadTask and main-thread reads do not interleave. Entries leave only
 * through clear.
 */
package will.widget;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * In-memory bitmaps by URL. Filled from download threads as well as the main thread.
 */
public final class ImageCache {
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public synchronized boolean isCached(String url) {
		return bitmaps.containsKey(url);
	}

	public synchronized Bitmap get(String url) {
		return bitmaps.get(url);
	}

	public synchronized void put(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}

	public synchronized void clear() {
		bitmaps.clear();
	}
}
