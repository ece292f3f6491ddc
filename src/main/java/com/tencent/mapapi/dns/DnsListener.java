package com.tencent.mapapi.dns;

/**
 * 收到请求的应答；失败时 ok 为 false，body 和 charset 为 null。
 */
interface DnsListener {
	void onDataReceived(boolean ok, byte[] body, String charset);
}
