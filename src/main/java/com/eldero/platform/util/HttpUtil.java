/*
 * Fetches a URL with a blocking GET and returns the body as text, or hands the work to an
 * asynchronous task that reports to a callback. httpGet builds a fresh client for each call, asks
 * for gzip, uses the configured connect timeout and a 30-second read timeout, and passes a 200
 * response to readResponseBody. readResponseBody decompresses when the response says gzip and
 * decodes UTF-8 line by line.
 */
package com.eldero.platform.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import com.eldero.appcore.AppConfig;

public class HttpUtil {
	/**
	 * Returns at once; the request code is passed to the task along with the callback.
	 */
	public static void fetchAsync(String url, int requestCode,
			HttpCallback callback) {
		new HttpStringTask(url, callback, requestCode).execute(new Void[0]);
	}

	/**
	 * Returns null for any status other than 200 and for any exception; a 200 reply always yields
	 * a string, which is empty if reading failed.
	 */
	public static String httpGet(String url) {
		String str = null;
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Accept-Encoding", "gzip");
			HttpConnectionParams.setConnectionTimeout(params,
					AppConfig.connectTimeout);
			HttpConnectionParams.setSoTimeout(params, 30000);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				str = readResponseBody(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, releasing the connections of this one-off client.
			client.getConnectionManager().shutdown();
		}
		return str;
	}

	private static String readResponseBody(HttpResponse response) {
		String s = "";
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			Header header = response.getFirstHeader("Content-Encoding");
			// Only a Content-Encoding value containing "gzip", in any letter case, switches to
			// decompression; a missing header or value reads the raw entity.
			if ((header == null)
					|| (header.getValue() == null)
					|| (header.getValue().toLowerCase().indexOf("gzip") == -1)) {
				br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
			} else {
				InputStream gzipInputStream = new GZIPInputStream(
						response.getEntity().getContent());
				br = new BufferedReader(new InputStreamReader(gzipInputStream, "utf-8"));
			}
			String l;
			while ((l = br.readLine()) != null) {
				// readLine strips line endings, so each line gets "\n" back; a body with any lines
				// ends with a newline, and CRLF bodies come back with LF only.
				sb.append(l).append("\n");
			}
			s = sb.toString();
			sb.delete(0, sb.length());
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Stays the empty string, not null, if reading failed before the text was built.
		return s;
	}
}
