package com.iflytek.msc.f;

import android.util.Log;

/**
 * Log: a logs debug information, c logs ordinary information.
 */
public class e {
	private static final String TAG = "MSC";

	public static void a(String msg) {
		Log.d(TAG, msg);
	}

	public static void c(String msg) {
		Log.i(TAG, msg);
	}
}
