package com.eldero.appcore;

import java.io.UnsupportedEncodingException;

/**
 * 字符串工具。
 */
public class StringUtils {

	/**
	 * null 为 ""，否则去掉首尾空白。
	 */
	public static String trimNullable(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * null 为 "outime"（没有取到数据），否则去掉首尾空白。
	 */
	public static String trimOrDefault(String s) {
		return s == null ? "outime" : s.trim();
	}

	/**
	 * 按 GBK 计算的字节数：汉字 2 个字节，英文 1 个字节。
	 */
	public static int getByteLength(String s) throws UnsupportedEncodingException {
		return s.getBytes("GBK").length;
	}
}
