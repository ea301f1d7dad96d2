package com.belvebex.library.basis.gadget;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

	private StorageUtils() {
	}

	/**
	 * A subdirectory of the external cache dir when storage is mounted, else of the cache dir.
	 * The caller creates it.
	 */
	public static File getDiskCacheFile(Context context, String name) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, name);
	}

}
