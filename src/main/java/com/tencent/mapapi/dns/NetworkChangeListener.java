package com.tencent.mapapi.dns;

/**
 * Fetches the server list again after a network change (the carrier may have changed).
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
