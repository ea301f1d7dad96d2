package com.belvebex.library.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.belvebex.library.basis.gadget.StorageUtils;

import java.io.File;

/**
 * Settings of a BitmapHandler: disk cache folder and size, memory cache size and the largest
 * decoded size (the screen).
 */
public class BitmapConfig {

	private static final int DEFAULT_DISK_CACHE_SIZE = 10 * 1024 * 1024;

	private final Context context;
	private final File diskCacheDir;
	private int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
	private final int memoryCacheSize;
	private final int maxLongSide;
	private final int maxShortSide;

	public BitmapConfig(Context context) {
		this.context = context.getApplicationContext();
		diskCacheDir = StorageUtils.getDiskCacheFile(this.context, "bitmap");
		// an eighth of the heap for decoded bitmaps
		memoryCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		maxLongSide = Math.max(dm.widthPixels, dm.heightPixels);
		maxShortSide = Math.min(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Upper bound of the disk cache in bytes.
	 */
	public void setDiskCacheSize(int diskCacheSize) {
		this.diskCacheSize = diskCacheSize;
	}

	Context getContext() {
		return context;
	}

	File getDiskCacheDir() {
		return diskCacheDir;
	}

	int getDiskCacheSize() {
		return diskCacheSize;
	}

	int getMemoryCacheSize() {
		return memoryCacheSize;
	}

	int getMaxLongSide() {
		return maxLongSide;
	}

	int getMaxShortSide() {
		return maxShortSide;
	}

}
