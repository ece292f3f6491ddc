package com.tencent.street;

/**
 * Thread that fetches place information: reads the cache first, otherwise asks the server.
 */
final class FootholdFetchTask extends Thread {

	private final String svid;
	private final LoadCallback callback;

	final StreetLoader owner;

	FootholdFetchTask(StreetLoader owner, String svid, LoadCallback callback) {
		this.owner = owner;
		this.svid = svid;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (StreetLoader.loadStreetInfo(this.svid, this.callback)) {
			return;
		}
		this.owner.requestPanoramaInfo(this.svid, this.callback);
	}
}
