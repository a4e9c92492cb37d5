/*
 * Caches bitmaps as PNG files in a ShakeMovie/images folder on external storage, with one file for
 * each key. The folder paths are built on first use and kept in static fields, and the folders are
 * made again on each lookup if they are missing. saveBitmap writes the file and then calls
 * trimCache, which deletes the oldest files once the folder holds more than 80. loadBitmap and
 * hasBitmap find a file through the same key-to-path mapping.
 */
package com.ht.ShakeMovie.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Arrays;

import will.util.AppUtils;

public final class BitmapCache {
	
	/**
	 * Each path is built on first use and then reused by every later call.
	 */
	private static String appDir, imagesDir;
	
	public static String appDirectory() {
		if (appDir == null) {
			appDir = String.format("%s%s%s", Environment
					.getExternalStorageDirectory().getPath(), File.separator,
					"ShakeMovie");
		}
		// The folder is checked on every call, not only the first, so a folder deleted after its
		// path was stored is created again.
		File f = new File(appDir);
		if (!f.exists())
			f.mkdirs();
		return appDir;
	}
	
	private static String imagesDirectory() {
		if (imagesDir == null) {
			imagesDir = String.format("%s%s%s", appDirectory(), File.separator,
					"images");
		}
		File f = new File(imagesDir);
		if (!f.exists())
			f.mkdirs();
		return imagesDir;
	}
	
	/**
	 * 保存图片到SD卡
	 * **/
	public static void saveBitmap(final Bitmap bitmap, final String key) {
		if (!AppUtils.hasSdCard())
			return;
		File file = new File(imagePath(key));
		ByteArrayOutputStream bos = null;
		OutputStream os = null;
		try {
			bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bytes = bos.toByteArray();
			os = new FileOutputStream(file);
			os.write(bytes, 0, bytes.length);
			// Trimming runs only after a write succeeds, so the new file counts toward the 80-file
			// limit.
			trimCache();
		} catch (Exception e) {
			// A partly written file would later count as cached but not decode.
			file.delete();
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (Exception e) {

			} finally {
				try {
					if (bos != null)
						bos.close();
				} catch (Exception ex) {

				}
			}
		}
	}
	
	/** 是否有该bitmap **/
	public static boolean hasBitmap(final String key){
		// This checks only that the file exists, not that it will decode.
		return new File(imagePath(key)).exists();
	}

	/**
	 * 读图片
	 * **/
	public static Bitmap loadBitmap(final String key) {
		// Returns null when there is no SD card or when the file is missing or fails to decode.
		return !AppUtils.hasSdCard() ? null : BitmapFactory
				.decodeFile(imagePath(key));
	}

	/** 清理缓存:超过80张时删除最旧的图片,直到剩70张 */
	public static void trimCache() {
		if (AppUtils.hasSdCard()) {
			File dir = new File(imagesDirectory());
			if (dir.exists()) {
				File[] files = dir.listFiles();
				int length = files.length;
				if ((length) > 80) {
					Arrays.sort(files, new LastModifiedComparator());// 按照最后修改时间排序
					// The folder is listed and sorted again after each delete, so files[0] is the
					// oldest remaining file; 81 files lead to 11 deletions and leave 70.
					while ((length = files.length) > 70) {
						if(files[0].isFile()){
							files[0].delete();
						}
						files = dir.listFiles();
						Arrays.sort(files, new LastModifiedComparator());
					}
				}
			}
		}
	}
	
	private static String imagePath(final String key) {
		// The key is URL-encoded so that characters such as '/' or ':' in a URL key end up inside
		// one file name.
		return String.format("%s%s%s", imagesDirectory(), File.separator,
				URLEncoder.encode(key));
	}

	/** 清理所有图片 */
	public static void clearCache() {
		String path = imagesDirectory();
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}
		String[] tempList = file.list();
		for (int i = 0; i < tempList.length; i++) {
			File temp = null;
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			// Only plain files are deleted; subfolders are left in place.
			if (!temp.isFile()) {
				continue;
			}
			temp.delete();
		}
	}
}
