package com.tencent.mapapi.dns;

/**
 * 一次 HTTP 请求的应答内容和字符集。
 */
public final class DnsResponse {
	public byte[] data = null;
	public String charset = null;
}
