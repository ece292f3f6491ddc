/*
 * Base for one blocking request. A subclass turns its input into a request body, and execute sends
 * that body through DnsRequester. The subclass then parses the response bytes into the result.
 * execute returns null when the input is null, the send throws, no data comes back, or parsing
 * throws an IOException.
 */
package com.tencent.mapapi.map;

import com.tencent.mapapi.dns.DnsRequester;
import com.tencent.mapapi.dns.DnsResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

abstract class AsyncRequest<T, V>
{
	protected T input;
	protected String url = "";
	protected String charset = null;
	protected String requestBody = "";

	protected abstract String buildRequestBody();

	protected abstract V parse(byte[] paramArray)
			throws UnsupportedEncodingException;

	public AsyncRequest(T data, String url) {
		input = data;
		this.url = url;
	}

	public final V execute()
	{
		V output = null;
		if (input != null) {
			requestBody = buildRequestBody();

			DnsResponse resp = null;
			try {
				resp = DnsRequester.request(requestBody, "QQ Map Mobile");
			} catch (Exception e1) {
				return output;
			}

			if (resp != null) {
				if (resp.data != null) {
					// Set before parse so a subclass can decode the bytes with the response's
					// charset.
					charset = resp.charset;

					try {
						output = parse(resp.data);
					} catch (IOException e) {
					}
				}
			}
		}

		return output;
	}
}
