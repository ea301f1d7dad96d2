/*
 * Loads images for DisplayView requests from http(s) URLs and local paths: loadBitmap checks the
 * memory cache on the UI thread, otherwise a LoadTask tries each source in order on a worker
 * thread. HTTP sources pass through a disk cache, where downloads land in a temp file and are
 * renamed into place, and the folder is trimmed oldest first. Every bitmap is decoded subsampled,
 * then scaled down to fit the screen sides from BitmapConfig. initBitmapConfig must run before
 * loadBitmap.
 */
package com.belvebex.library.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.belvebex.library.basis.gadget.FileNames;
import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.core.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from http(s) URLs and local file paths on a background thread, with a memory cache
 * of decoded bitmaps and a bounded disk cache of downloads. loadBitmap is called on the UI thread;
 * results are delivered there.
 */
public class BitmapHandler {

	private static final String TAG = "BitmapHandler";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	private static final String TEMP_SUFFIX = ".tmp";

	/**
	 * Shared by every create() caller, so all requests use one memory cache and one latestRequests
	 * map.
	 */
	private static BitmapHandler instance;
	private static boolean debug;

	private BitmapConfig config;
	private LruCache<String, Bitmap> memoryCache;
	/**
	 * Serialises trimDiskCache, since several LoadTasks can finish downloads at once.
	 */
	private final Object diskLock = new Object();
	/**
	 * The latest request of each target view; only that one may fill the view (list rows are
	 * recycled while older loads are still running).
	 */
	private final Map<ImageView, DisplayView> latestRequests = new WeakHashMap<ImageView, DisplayView>();

	private BitmapHandler() {
	}

	/**
	 * The shared handler.
	 */
	public static synchronized BitmapHandler create() {
		if (instance == null) {
			instance = new BitmapHandler();
		}
		return instance;
	}

	public static void configDebug(boolean debug) {
		BitmapHandler.debug = debug;
	}

	public void initBitmapConfig(BitmapConfig config) {
		this.config = config;
		// Measured in bytes via getByteCount, matching the byte budget from BitmapConfig.
		memoryCache = new LruCache<String, Bitmap>(config.getMemoryCacheSize()) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * UI thread only, as it touches the unsynchronised latestRequests map and the ImageView.
	 */
	public void loadBitmap(DisplayView view) {
		if (config == null) {
			throw new IllegalStateException("initBitmapConfig has not been called");
		}
		ImageView imageView = view.getImageView();
		if (imageView != null) {
			// Registered first, so even a cache hit or an empty source list supersedes an older
			// pending load for this view.
			latestRequests.put(imageView, view);
		}
		List<String> sources = new ArrayList<String>();
		if (view.getUrls() != null) {
			for (String url : view.getUrls()) {
				if (url != null && url.length() > 0) {
					sources.add(url);
				}
			}
		}
		if (sources.isEmpty()) {
			showFailure(view);
			return;
		}
		// Checked in source order; with sources A and B and only B cached, B shows at once
		// although LoadTask would try A first.
		for (String source : sources) {
			Bitmap cached = memoryCache.get(memoryKey(source));
			if (cached != null) {
				showSuccess(view, cached);
				return;
			}
		}
		// A null loading drawable simply clears a recycled view's old image.
		if (imageView != null) {
			imageView.setImageDrawable(view.getLoadingDrawable());
		}
		new LoadTask(view, sources).execute();
	}

	private boolean isLatest(DisplayView view) {
		ImageView imageView = view.getImageView();
		return imageView == null || latestRequests.get(imageView) == view;
	}

	private void showSuccess(DisplayView view, Bitmap bitmap) {
		ImageView imageView = view.getImageView();
		if (imageView != null) {
			// With the entry gone, an older LoadTask for this view finds null in isLatest and
			// drops its result.
			latestRequests.remove(imageView);
		}
		Drawable drawable = new BitmapDrawable(config.getContext().getResources(), bitmap);
		OnSimpleBitmapListener listener = view.getOnBitmapListener();
		if (listener != null) {
			listener.onSuccess(view, drawable);
		} else if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	private void showFailure(DisplayView view) {
		ImageView imageView = view.getImageView();
		if (imageView != null) {
			latestRequests.remove(imageView);
			// Without a failure drawable the loading drawable stays; listeners hear nothing of
			// failures.
			if (view.getFailureDrawable() != null) {
				imageView.setImageDrawable(view.getFailureDrawable());
			}
		}
	}

	private static boolean isHttp(String source) {
		return source.startsWith("http://") || source.startsWith("https://");
	}

	private static File localFile(String source) {
		return new File(source.startsWith("file://") ? source.substring("file://".length()) : source);
	}

	/**
	 * A local file is keyed with its time and length, so a file rewritten in place (a new camera
	 * shot) is read again.
	 */
	private static String memoryKey(String source) {
		if (isHttp(source)) {
			return source;
		}
		File file = localFile(source);
		// The key is the source plus "#", the modification time, "#" and the byte length; a
		// missing file contributes 0 for both.
		return source + "#" + file.lastModified() + "#" + file.length();
	}

	/**
	 * Runs on a worker thread; null when the source can't be read or decoded.
	 */
	private Bitmap load(String source) throws IOException {
		if (!isHttp(source)) {
			return decode(localFile(source));
		}
		File file = new File(config.getDiskCacheDir(), FileNames.forUrl(source));
		boolean cached = file.isFile();
		if (cached) {
			// Touching the file on each hit makes lastModified the last-use time that
			// trimDiskCache sorts by.
			file.setLastModified(System.currentTimeMillis());
		} else {
			download(source, file);
		}
		Bitmap bitmap = decode(file);
		if (bitmap == null) {
			// not an image: don't keep it
			file.delete();
		} else if (!cached) {
			// only a download makes the cache grow
			trimDiskCache();
		}
		return bitmap;
	}

	private void download(String url, File file) throws IOException {
		File dir = file.getParentFile();
		// mkdirs comes first, since createTempFile needs an existing folder.
		dir.mkdirs();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setInstanceFollowRedirects(true);
		try {
			int code = connection.getResponseCode();
			// Any status but 200 throws; LoadTask catches it and tries the next source.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			// The body is renamed into place only when complete, so an interrupted download never
			// passes load's isFile check.
			File temp = File.createTempFile("download", TEMP_SUFFIX, dir);
			boolean done = false;
			try {
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
					in.close();
				}
				done = temp.renameTo(file);
				if (!done) {
					throw new IOException("cannot move download to " + file);
				}
			} finally {
				if (!done) {
					temp.delete();
				}
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Deletes the least recently used files until the cache fits its size.
	 */
	private void trimDiskCache() {
		synchronized (diskLock) {
			File[] files = config.getDiskCacheDir().listFiles();
			if (files == null) {
				return;
			}
			long total = 0;
			List<File> cached = new ArrayList<File>();
			for (File file : files) {
				// Temp files belong to downloads in progress and are neither counted nor deleted.
				if (file.isFile() && !file.getName().endsWith(TEMP_SUFFIX)) {
					cached.add(file);
					total += file.length();
				}
			}
			if (total <= config.getDiskCacheSize()) {
				return;
			}
			File[] oldestFirst = cached.toArray(new File[cached.size()]);
			Arrays.sort(oldestFirst, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					long diff = a.lastModified() - b.lastModified();
					return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
				}
			});
			// e.g. a 10 MB limit with three 4 MB files deletes only the oldest, leaving 8 MB; a
			// failed delete keeps total unchanged and the next file is tried.
			for (File file : oldestFirst) {
				if (total <= config.getDiskCacheSize()) {
					break;
				}
				long length = file.length();
				if (file.delete()) {
					total -= length;
				}
			}
		}
	}

	/**
	 * Decodes the file scaled down to at most the screen size.
	 */
	private Bitmap decode(File file) {
		if (!file.isFile()) {
			return null;
		}
		String path = file.getAbsolutePath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Non-positive bounds mean the file is not a decodable image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		float scale = fitScale(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Doubles while the sampled size stays at least the fitted size: a 4000x3000 image on a
		// 1080x1920 screen has scale 0.36, so 1*2*0.36=0.72 allows 2 but 2*2*0.36=1.44 stops.
		while (options.inSampleSize * 2 * scale <= 1f) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Sampling only reaches powers of two, so the exact fit is done here: the 2000x1500 result
		// of the example scales by 0.72 to 1440x1080.
		scale = fitScale(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1f) {
			int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// createScaledBitmap can return the source bitmap itself, which must stay alive.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * The factor that fits the size into the screen, at most 1.
	 */
	private float fitScale(int width, int height) {
		int longSide = Math.max(width, height);
		int shortSide = Math.min(width, height);
		// Without valid screen sides no scaling is applied.
		if (config.getMaxLongSide() <= 0 || config.getMaxShortSide() <= 0) {
			return 1f;
		}
		// Long side is matched to long side, so 3000x4000 and 4000x3000 both give 0.36 on that
		// screen.
		float scale = Math.min((float) config.getMaxLongSide() / longSide, (float) config.getMaxShortSide() / shortSide);
		return Math.min(scale, 1f);
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {

		private final DisplayView view;
		private final List<String> sources;

		LoadTask(DisplayView view, List<String> sources) {
			this.view = view;
			this.sources = sources;
		}

		/**
		 * Tries the sources in order; the first that decodes wins.
		 */
		@Override
		protected Bitmap doInBackground(Object... params) {
			for (String source : sources) {
				// One source throwing or failing to decode only moves on to the next; null after
				// all of them is a failure.
				try {
					Bitmap bitmap = load(source);
					if (bitmap != null) {
						memoryCache.put(memoryKey(source), bitmap);
						if (debug) {
							Log.d(TAG, "loaded " + source);
						}
						return bitmap;
					}
					if (debug) {
						Log.d(TAG, "not an image: " + source);
					}
				} catch (Exception e) {
					if (debug) {
						Log.w(TAG, "failed to load " + source, e);
					}
				}
			}
			return null;
		}

		@Override
		protected void onResult(Bitmap bitmap) {
			// Checked at delivery, since the view may have been rebound while this task ran.
			if (!isLatest(view)) {
				return;
			}
			if (bitmap != null) {
				showSuccess(view, bitmap);
			} else {
				showFailure(view);
			}
		}
	}

}
