/*
 * Static helpers for cache work: normalizing API replies, building article cache paths, MD5 hex
 * digests, recursive folder sizes, and resolving a picked media Uri to a local File. When the
 * media store gives no path, getFileFromUri uses md5 and extensionOf to name a copy in the app's
 * cache directory.
 */
package com.eldero.appcore;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldero.platform.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存相关的工具方法。
 */
public class CacheUtils {

	/**
	 * 检查接口返回的数据：没有返回（null）时为 "outime"，否则为去掉首尾空白的文本。
	 */
	public static String checkValid(String data) {
		return StringUtils.trimOrDefault(data);
	}

	/**
	 * 文章正文的缓存文件：articleDir/res资源id/info信息id/信息id.html
	 */
	public static String buildHtmlPath(int resId, String infoId) {
		// For resId 3 and infoId "42" the path is articleDir/res3/info42/42.html. The directories
		// are not created here.
		return AppConfig.articleDir + "/res" + resId + "/info" + infoId + "/" + infoId + ".html";
	}

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff maps each byte to 0–255, so byte -1 prints as "ff". The 16
				// digest bytes always give 32 lowercase hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5 and UTF-8, so these branches are not
			// expected. They are rethrown as unchecked exceptions.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 目录（含子目录）中所有文件的大小，单位 MB。
	 */
	public static double getFolderSize(File folder) {
		return sizeOf(folder) / (1024.0 * 1024.0);
	}

	private static long sizeOf(File file) {
		// A non-directory returns its own length, which ends the recursion. A missing file reports
		// length 0.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null for an unreadable directory, and such a folder counts as 0 bytes.
		if (files != null) {
			for (File f : files) {
				size += sizeOf(f);
			}
		}
		return size;
	}

	/**
	 * 选取或拍摄返回的 Uri 对应的文件。file: 直接取路径；content: 先查媒体库的路径，
	 * 查不到时把内容复制到缓存目录。
	 */
	public static File getFileFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			// Only the first row's DATA column is used. A null value falls through to copying the
			// stream.
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				return new File(cursor.getString(0));
			}
		} catch (Exception e) {
			// Query failures are logged and also fall through to the copy below.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				// The copy is named by the MD5 of the Uri string plus an extension, so the same
				// Uri always maps to the same file name.
				return FileUtil.saveStream(in, context.getCacheDir().getAbsolutePath(),
						md5(uri.toString()) + extensionOf(context, uri));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String extensionOf(Context context, Uri uri) {
		String ext = android.webkit.MimeTypeMap.getSingleton()
				.getExtensionFromMimeType(context.getContentResolver().getType(uri));
		// An unmapped MIME type gives an empty suffix, while image/jpeg gives ".jpg".
		return ext == null ? "" : "." + ext;
	}
}
