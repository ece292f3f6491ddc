/*
 * Sends a DNS query through HttpClient2 after checking the network, rethrowing any failure
 * unchecked.
 */
package com.tencent.mapapi.dns;

public final class DnsRequester {
	
	public static DnsResponse request(String dnsString, String ip) {
		try {
			if (!NetworkUtil.isAvailable()) {
				throw new NoNetworkException();
			}
			try {
				return HttpClient2.send(true, dnsString, ip, null);
			} catch (Exception e) {
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// 不声明受检异常而直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
