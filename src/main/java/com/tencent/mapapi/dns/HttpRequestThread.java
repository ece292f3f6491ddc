package com.tencent.mapapi.dns;

/**
 * 在自己的线程里发 GET 请求，把结果交给 listener。被 RequestWatchdog 打断的请求不再交结果。
 */
final class HttpRequestThread extends Thread {
	private final String url;
	private final String userAgent;
	private final DnsListener listener;

	HttpRequestThread(String url, String userAgent, DnsListener listener) {
		super("HttpRequestThread");
		this.url = url;
		this.userAgent = userAgent;
		this.listener = listener;
	}

	@Override
	public void run() {
		DnsResponse response = null;
		try {
			response = HttpClient2.send(true, url, userAgent, null);
		} catch (Exception e) {
		}
		if (isInterrupted()) {
			return;
		}
		if (response != null && response.data != null) {
			listener.onDataReceived(true, response.data, response.charset);
		} else {
			listener.onDataReceived(false, null, null);
		}
	}
}
