package com.tencent.mm.sdk.platformtools;

import android.util.Log;

/**
 * 微信 SDK 混淆名 com.tencent.mm.sdk.platformtools.a_2 的替身：日志，交给 android.util.Log。
 */
public class a_2 {

	/** 调试日志 */
	public static void b(String tag, String msg) {
		Log.d(tag, msg);
	}
}
