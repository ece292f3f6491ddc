package com.tencent.street;

import com.eldero.appcore.AppConfig;

/**
 * 街景服务地址的改写点:所有请求都经 AppConfig.serverUrl 指向设定的服务器。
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
