package com.tencent.mapapi.dns;

/**
 * Receives the response to a request; on failure ok is false and body and charset are null.
 */
interface DnsListener {
	void onDataReceived(boolean ok, byte[] body, String charset);
}
