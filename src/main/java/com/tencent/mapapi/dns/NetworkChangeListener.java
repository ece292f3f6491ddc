package com.tencent.mapapi.dns;

/**
 * 网络变化后重新取服务器列表（运营商可能换了）。
 */
final class NetworkChangeListener implements ConnectionMonitor.ConnectionListener {
	private final DnsManager manager;

	NetworkChangeListener(DnsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConnectionChanged() {
		manager.fetchServerList();
	}
}
