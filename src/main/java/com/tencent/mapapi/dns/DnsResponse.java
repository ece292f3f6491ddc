package com.tencent.mapapi.dns;

/**
 * The content and charset of one HTTP response.
 */
public final class DnsResponse {
	public byte[] data = null;
	public String charset = null;
}
