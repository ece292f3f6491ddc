package com.tencent.street;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 打开 GET 连接;不是 http(s) 地址时返回 null。
 */
final class HttpConnector {

	static HttpURLConnection open(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		if (!(connection instanceof HttpURLConnection)) {
			return null;
		}
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		return (HttpURLConnection) connection;
	}
}
