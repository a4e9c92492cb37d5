/*
 * Ensures an image is in the memory cache, loading it synchronously from disk or asynchronously
 * over the network.
 */
package com.ht.ShakeMovie.city;

import com.ht.ShakeMovie.AppApplication;
import com.ht.ShakeMovie.cache.BitmapCache;

/**
 * 预先载入图片到内存缓存。
 *
 * 该类的功能有：<br />
 *   - 如果内存中已有图片，就不做处理<br />
 *   - 如果内存中没有，就从硬盘中载入<br />
 *   - 如果硬盘中也没有，就异步从服务器中载入
 *
 */
public final class ImagePrefetcher {
	public static void prefetchImage(String uri) {
		if (uri != null && !AppApplication.getInstance().getImageCache().isCached(uri)) {
			if (BitmapCache.hasBitmap(uri)) {
				AppApplication.getInstance().getImageCache().put(uri, BitmapCache.loadBitmap(uri));
			} else {
				// Returns at once; the bitmap reaches the memory cache only if the background
				// download later succeeds.
				new BitmapLoadTask().execute(uri);
			}
		}
	}
}
