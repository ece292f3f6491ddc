package com.tencent.mapapi.dns;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把服务器列表的 JSON 存在 SharedPreferences 里，下次启动时读回。
 */
final class DnsCache {
	private static final String PREFS = "sosomap_dns";
	private static final String KEY = "server_list";

	private DnsCache() {
	}

	// 有应用的 Context 才能存取
	static boolean isValid() {
		return NetworkUtil.context() != null;
	}

	static void save(String json) {
		prefs().edit().putString(KEY, json).commit();
	}

	// 没存过或不能存取时为 null
	static String load() {
		if (!isValid()) {
			return null;
		}
		return prefs().getString(KEY, null);
	}

	private static SharedPreferences prefs() {
		return NetworkUtil.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
