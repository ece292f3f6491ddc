package com.tencent.street;

/**
 * 获取地点信息的线程:先读缓存,没有再向服务器请求。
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
