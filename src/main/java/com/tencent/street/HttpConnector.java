package com.tencent.street;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens a GET connection; returns null when the address is not http(s).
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
