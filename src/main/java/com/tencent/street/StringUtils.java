package com.tencent.street;

/**
 * 字符串判断
 */
public final class StringUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null 或只有空白 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
