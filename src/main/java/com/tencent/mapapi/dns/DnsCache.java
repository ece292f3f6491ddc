package com.tencent.mapapi.dns;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the server list's JSON in SharedPreferences and reads it back at the next start.
 */
final class DnsCache {
	private static final String PREFS = "sosomap_dns";
	private static final String KEY = "server_list";

	private DnsCache() {
	}

	// Storing and reading need the application Context
	static boolean isValid() {
		return NetworkUtil.context() != null;
	}

	static void save(String json) {
		prefs().edit().putString(KEY, json).commit();
	}

	// null when never stored or when it cannot be read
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
