/*
 * Parses JSON into a class through one shared Gson instance, which is safe to share across
 * threads.
 */
package com.eldero.platform.util;

import com.google.gson.Gson;

/**
 * JSON 解析，交给 Gson。
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
