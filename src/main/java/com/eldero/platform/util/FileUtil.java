/*
 * Reads and writes UTF-8 text files, copies streams and files, downloads a URL to disk and deletes
 * directory trees. Every write path goes through saveStream or the private copy loop. Most methods
 * print an IOException and report failure by returning null or false; saveStream instead passes
 * the exception to its caller.
 */
package com.eldero.platform.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.eldero.appcore.AppConfig;

/**
 * 文件读写工具。文本文件一律按 UTF-8 读写。
 */
public class FileUtil {

	public FileUtil() {
	}

	/**
	 * 读出整个文本文件；文件不存在或读不出时返回 null。
	 */
	public String readFile(String path) {
		File file = new File(path);
		// isFile is false both for a missing path and for a directory, so both return null before
		// any stream is opened.
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out);
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把文本存成 dir/name，目录不存在时先建好。
	 */
	public void saveFile(String content, String dir, String name) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// If the directory could not be made, the FileOutputStream throws, and the error is only
		// printed; the caller cannot tell the save failed.
		try {
			OutputStream out = new FileOutputStream(new File(dirFile, name));
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeFile(String content, String dir, String name) {
		saveFile(content, dir, name);
	}

	/**
	 * 删除目录及其中的所有文件。
	 */
	public void deleteFolder(String path) {
		delete(new File(path));
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. listFiles
	 * returns null for a plain file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	/**
	 * 把流存成 dir/name 并返回该文件，目录不存在时先建好。流由调用者关闭。
	 */
	public static File saveStream(InputStream in, String dir, String name) throws IOException {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dirFile, name);
		// An existing file with this name is overwritten, not appended to.
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * 下载 url 存成 dir/name；失败时返回 null。
	 */
	public static File downloadFile(String url, String dir, String name) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(AppConfig.connectTimeout);
			// getInputStream throws for error statuses such as 404. That lands in the catch, so
			// the method returns null.
			InputStream in = con.getInputStream();
			try {
				return saveStream(in, dir, name);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 复制文件，成功时返回 true。
	 */
	public static boolean copyFile(File from, File to) {
		try {
			InputStream in = new FileInputStream(from);
			try {
				// Writes into to's own directory under its own name, creating that directory when
				// needed.
				saveStream(in, to.getParent(), to.getName());
				return true;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read may fill only part of the buffer, so only the first n bytes are written each round.
		// The loop ends when read returns -1.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
