/*
 * Stores and reads cached bytes as files in the app cache directory, one subfolder per panorama
 * ID; openStream gives null when nothing is cached, and write reports success as a boolean.
 */
package com.tencent.street;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache with one directory per panorama: <cache dir>/street/<svid>/<key>. Needs StreetManager.init first.
 */
final class TileCacheWriter {

	/**
	 * The path is built on every call from StreetManager's context, so using this before init
	 * fails here; svid "s1" and key "street_info.dat" give <cache>/street/s1/street_info.dat.
	 */
	private static File fileOf(String svid, String key) {
		File root = new File(StreetManager.getInstance().context.getCacheDir(), "street");
		return new File(new File(root, svid), key);
	}

	/** null when nothing is cached */
	static InputStream openStream(String svid, String key) {
		File file = fileOf(svid, key);
		if (!file.isFile()) {
			return null;
		}
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static boolean write(String svid, String key, byte[] data) {
		File file = fileOf(svid, key);
		// The mkdirs result is ignored: if the folder cannot be made, the FileOutputStream throws
		// and the catch below handles it.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly written file so that a later openStream cannot return truncated
			// data.
			file.delete();
			return false;
		}
	}
}
