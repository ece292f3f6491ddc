package com.tencent.street;

import com.eldero.appcore.AppConfig;

/**
 * Rewriting point for street view service addresses: every request goes through AppConfig.serverUrl to the configured server.
 */
final class UrlRewriter {

	private static UrlRewriter instance;

	static synchronized UrlRewriter getInstance() {
		if (instance == null) {
			instance = new UrlRewriter();
		}
		return instance;
	}

	String rewrite(String url) {
		return AppConfig.serverUrl(url);
	}
}
