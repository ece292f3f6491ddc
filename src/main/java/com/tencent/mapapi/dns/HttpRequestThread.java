package com.tencent.mapapi.dns;

/**
 * Sends a GET request on its own thread and hands the result to listener. A request interrupted by RequestWatchdog hands over no result.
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
