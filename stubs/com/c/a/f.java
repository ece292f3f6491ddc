package com.c.a;

import android.content.Context;

/**
 * 统计 SDK 混淆名 com.c.a.f 的替身（统计服务不重建）：页面进入/离开的统计调用，什么也不做。
 */
public class f {

	/** 页面恢复（onResume） */
	public static void b(Context context) {
	}

	/** 页面暂停（onPause） */
	public static void a(Context context) {
	}
}
