package com.iflytek.msc.f;

import android.util.Log;

/**
 * 日志：a 记调试信息，c 记普通信息。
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
