package com.iflytek.b;

import android.text.TextUtils;

/**
 * Checks of parameter names, and common parameter values.
 */
public class b_2 {
	// Value written when a switch parameter is turned on; a_2's boolean read takes it as true
	public static String a = "true";

	// A parameter name must not be empty
	public static boolean a(String key) {
		return !TextUtils.isEmpty(key);
	}
}
