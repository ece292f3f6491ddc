/*
 * Loads bitmaps for URLs from a memory cache of soft references, then a file on disk, then a
 * network download, and delivers each result to a callback. Concurrency is limited by static state
 * shared by all instances: activeTasks counts running tasks, and requests beyond maxConcurrent
 * wait in pendingTasks keyed by URL, with pendingOrder fixing the order they start in. When a task
 * finishes, onPostExecute starts the next waiting task in its place or, when none waits, lowers
 * the count. Decoding falls back to downsampled reads when a full decode throws.
 */
package com.eldero.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import com.eldero.appcore.AppConfig;

public class ImageLoader {
	/**
	 * Keyed by URL; nothing in this class removes entries, but the garbage collector may clear a
	 * bitmap, so a present key still needs a null check.
	 */
	public static HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

	public static HashMap<String, SoftReference<Bitmap>> getSoftCache() {
		return softCache;
	}

	public static int activeTasks = 0;// 当前正在执行的任务个数
	public static int maxConcurrent = AppConfig.maxLoadTasks;// 最大并行任务数
	/**
	 * Holds tasks created but not yet started; each URL here is also in pendingOrder, and the two
	 * are always changed together.
	 */
	public static LinkedHashMap<String, BitmapLoadTask> pendingTasks = new LinkedHashMap<String, BitmapLoadTask>();
	public static LinkedList<String> pendingOrder = new LinkedList<String>();
	public int loadMode = 1;// 加载任务的执行顺序 0：栈 1：队列

	public ImageLoader() {
	}

	/**
	 * 加载图片 url 图片地址 filePath 图片保存的全路径
	 */
	public Bitmap load(String url, String filePath, BitmapCallback callback) {
		// Index 0 is used as the directory and index 1 as the file name.
		String[] dirPath = PathUtils.splitPath(filePath);
		String dir = dirPath[0];// 文件存放目录
		String fileName = dirPath[1];// 文件名
		return loadBitmap(url, dir, fileName, callback);
	}

	public Bitmap loadBitmap(String url, String dir, String fileName,
			BitmapCallback callback) {

		// An entry whose bitmap was collected falls through to a new load, which reads the file
		// from disk again.
		if (url != null && softCache.containsKey(url)) {// 如果本地有2级缓存
			SoftReference<Bitmap> softBm = softCache.get(url);
			if (softBm.get() != null)
				return softBm.get();
		}
		// A URL already waiting is not queued twice and this second callback is dropped; a URL
		// whose task has already started is no longer in pendingTasks, so it is queued again.
		if (pendingTasks.containsKey(url)) {// 已在等待列表中的任务不重复添加，等待回调
			return null;
		} else {
			// 根据加载方式来添加任务
			if (loadMode == 0)
				pendingOrder.add(0, url);
			else
				pendingOrder.add(url);
			pendingTasks.put(url, new BitmapLoadTask(url, dir, fileName,
					callback));
			// 如果小于最大并行任务
			if (activeTasks < maxConcurrent) {
				// Below the limit the task starts at once and is taken straight back out of both
				// waiting structures, so they hold only unstarted tasks; with maxConcurrent 3 and
				// 3 running, a fourth call just waits.
				pendingTasks.get(url).execute();
				pendingTasks.remove(url);
				pendingOrder.remove(url);
				activeTasks++;
			}
			// Null for every miss; the bitmap arrives later through the callback.
			return null;
		}
	}

	/**
	 * An inner class, so each task reads loadMode and the shared queues through the ImageLoader
	 * that created it.
	 */
	private class BitmapLoadTask extends AsyncTask<Void, Bitmap, Bitmap> {
		private String url;
		private String cacheDir;
		private String fileName;
		private BitmapCallback callback;

		public BitmapLoadTask(String url, String cacheDir, String fileName,
				BitmapCallback callback) {
			this.url = url;
			this.cacheDir = cacheDir;
			this.fileName = fileName;
			this.callback = callback;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return downloadBitmap();
		}

		protected Bitmap downloadBitmap() {
			File cacheFile = null;
			File cacheFileDir = new File(cacheDir);
			if (cacheFileDir != null && !cacheFileDir.exists()) {
				cacheFileDir.mkdirs();
			}
			cacheFile = new File(cacheFileDir, fileName);
			File realFile = null;
			InputStream inputStream = null;
			// A zero-length file counts as absent, and a file that fails to decode also falls
			// through to the network.
			if (cacheFile.exists() && cacheFile.length() > 0) {
				// 如果本地有文件，直接放入1级缓存.
				Bitmap decodeFile = decodeFileSafe(cacheFile);
				if (decodeFile != null) {
					softCache.put(url, new SoftReference<Bitmap>(decodeFile));
					// The local decodeFile still holds the bitmap strongly, so reading the new
					// soft reference gives it back.
					return softCache.get(url).get();
				}
			}
			// 从网络获得文件
			try {
				URL uri = new URL(url);
				HttpURLConnection con = (HttpURLConnection) uri
						.openConnection();
				// Connect timeout 10 seconds and read timeout 30 seconds, fixed here rather than
				// taken from AppConfig.
				con.setConnectTimeout(10000);
				con.setReadTimeout(30000);
				inputStream = con.getInputStream();
				// 获得文件
				realFile = FileUtil.saveStream(inputStream, cacheDir,
						fileName);
				if (realFile != null && realFile.exists()) {
					Bitmap decodeFile = decodeFileSafe(realFile);
					if (decodeFile != null) {
						softCache.put(url, new SoftReference<Bitmap>(decodeFile));
						return softCache.get(url).get();
					}
				}

			} catch (Throwable e) {
				System.err.println("内存溢出");
				e.printStackTrace();
				return null;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A failed load hands null on, so the caller can end its progress and say so.
			callback.onBitmapLoaded(result);
			// 执行一个新的等待加载任务
			synchronized (this) {
				if (pendingTasks.size() > 0 && pendingOrder.size() > 0) {
					// Both branches take the head of pendingOrder; stack or queue order was
					// already set when load put the URL at the front or the back.
					if (loadMode == 0) {// 栈模式抢先执行最新的任务
						pendingTasks.get(pendingOrder.getFirst())
								.execute();
						pendingTasks.remove(pendingOrder.getFirst());
						pendingOrder.removeFirst();
					} else {
						pendingTasks.get(pendingOrder.getFirst()).execute();
						pendingTasks.remove(pendingOrder.getFirst());
						pendingOrder.removeFirst();
					}
				} else {
					// A finished task that hands its slot on leaves activeTasks unchanged; the
					// count drops only when nothing waits, and never below zero.
					if (activeTasks > 0)
						activeTasks--;
				}

			}
		}
	}

	/**
	 * 加载bitmap，更改加载顺序。
	 * 
	 * @param loadMode
	 *            0:栈、1:队列
	 */
	public void setLoadMode(int loadMode) {
		this.loadMode = loadMode;
	}

	/**
	 * 清楚等待任务列表。
	 */
	public static void clearPending() {
		// Only waiting tasks are discarded; running tasks finish, their callbacks still fire, and
		// activeTasks is left as it is.
		pendingOrder.clear();
		pendingTasks.clear();
	}

	public static interface BitmapCallback {
		public void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * 解决android内存压力
	 */
	public static Bitmap decodeFileSafe(File f) {
		// Tries a full-size decode, then 1/4 and then 1/8 scale after each Throwable; stays null
		// if all three throw or if BitmapFactory returns null.
		Bitmap bits = null;
		try {
			bits = BitmapFactory.decodeFile(f.getAbsolutePath());
		} catch (Throwable e) {
			System.err.println("PicUtil内存溢出");
			try {
				bits = decodeSampled(f.getAbsolutePath(), 4);
			} catch (Throwable e1) {
				try {
					bits = decodeSampled(f.getAbsolutePath(), 8);
				} catch (Throwable e2) {
					System.err.println("PicUtil最终还是内存溢出了");
				}
			}
		}
		return bits;
	}

	public static Bitmap decodeSampled(String filePath, int sampleSize) {
		// try decode with inSampleSize
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds pass fills options without allocating pixels; the real decode then scales by
		// inSampleSize, so 4 turns a 2000x1600 image into about 500x400.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
