package com.eldero.platform.util;

/**
 * 路径和文字长度工具。
 */
public class PathUtils {

	/**
	 * 把文件全路径分成 {目录, 文件名}，如 "/a/b/c.jpg" 为 {"/a/b", "c.jpg"}。
	 */
	public static String[] splitPath(String path) {
		int i = path.lastIndexOf('/');
		if (i < 0) {
			return new String[] { "", path };
		}
		return new String[] { path.substring(0, i), path.substring(i + 1) };
	}

	/**
	 * 文字长度：ASCII 字符算 1，其它（如汉字）算 2。
	 */
	public static int countLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) < 128 ? 1 : 2;
		}
		return length;
	}
}
