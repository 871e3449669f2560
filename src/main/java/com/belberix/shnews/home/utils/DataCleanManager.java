/*
 * Measures and empties the app's cache directories. Both operations walk the same two-entry array
 * from cacheDirs, whose second entry is null when external storage is not mounted; size and delete
 * treat a null directory as empty.
 */
package com.belberix.shnews.home.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** 缓存大小与清除：内部缓存目录，外部存储挂载时还有外部缓存目录 */
public class DataCleanManager {

	public static String getCacheSize(Context context) {
		double size = 0;
		for (File dir : cacheDirs(context)) {
			size += size(dir);
		}
		String[] units = { "Byte", "KB", "MB", "GB" };
		int i = 0;
		// Divides by 1024 until the value is below 1024 or the unit reaches GB. For 1,572,864
		// bytes: 1536 KB, then 1.5 MB.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		// Rounds to one decimal, so that example reads 1.5MB and an empty cache reads 0.0Byte.
		return Math.round(size * 10) / 10.0 + units[i];
	}

	public static void cleanInternalCache(Context context) {
		for (File dir : cacheDirs(context)) {
			delete(dir);
		}
	}

	private static File[] cacheDirs(Context context) {
		File external = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? context.getExternalCacheDir() : null;
		return new File[] { context.getCacheDir(), external };
	}

	private static long size(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? size(f) : f.length();
			}
		}
		return size;
	}

	/** 删除目录里的内容，目录本身留着 */
	private static void delete(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// The children are emptied first because File.delete removes only empty
				// directories.
				delete(f);
				f.delete();
			}
		}
	}
}
