package com.tencent.mapapi.dns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发一次 HTTP 请求；get 为 false 时以 POST 发出 body。只收 200，字符集取自 Content-Type，
 * 没有时为 UTF-8。
 */
final class HttpClient2 {
	private static final int TIMEOUT = 15000;

	private HttpClient2() {
	}

	static DnsResponse send(boolean get, String url, String userAgent, Object body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setRequestMethod(get ? "GET" : "POST");
			if (!get && body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(String.valueOf(body).getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			DnsResponse response = new DnsResponse();
			response.data = bytes.toByteArray();
			response.charset = charsetOf(conn.getContentType());
			return response;
		} finally {
			conn.disconnect();
		}
	}

	// 如 "application/json; charset=GBK" 得 GBK
	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}
}
