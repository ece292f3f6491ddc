package com.tencent.street;

/**
 * String checks
 */
public final class StringUtils {

	/** null or of length 0 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null or only whitespace */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
