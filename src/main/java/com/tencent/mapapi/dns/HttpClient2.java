/*
 * Makes a single HttpURLConnection request, with a 15-second connect and read timeout, and returns
 * the whole body together with its charset. Any status other than 200 becomes an IOException. The
 * connection is always disconnected in finally, on success or failure.
 */
package com.tencent.mapapi.dns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one HTTP request; when get is false, body is sent by POST. Only 200 is accepted; the charset comes from Content-Type,
 * or is UTF-8 when it names none.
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
			// A body is sent only for POST. It is converted with String.valueOf and written as
			// UTF-8.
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
			// The charset is taken after the body is read, from the same connection's headers.
			response.charset = charsetOf(conn.getContentType());
			return response;
		} finally {
			conn.disconnect();
		}
	}

	// e.g. "application/json; charset=GBK" gives GBK
	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				// The check ignores case, so "Charset=" also matches. substring(8) drops the
				// 8-character prefix and the quotes are removed: "charset=\"utf-8\"" gives utf-8.
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}
}
