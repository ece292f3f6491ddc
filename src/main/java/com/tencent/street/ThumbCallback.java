package com.tencent.street;

import java.io.IOException;
import java.io.InputStream;

/**
 * Download callback for thumbnails: hands the image to cb and, once it loaded, stores it in this panorama's cache under cacheKey.
 */
final class ThumbCallback implements StreetDownloader.Callback {

	private final LoadCallback callback;
	private final String svid;
	private final String cacheKey;

	final StreetLoader owner;

	ThumbCallback(StreetLoader owner, LoadCallback callback, String svid, String cacheKey) {
		this.owner = owner;
		this.callback = callback;
		this.svid = svid;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void onStream(int length, InputStream is) throws IOException {
		byte[] body = StreamUtils.readAll(is);
		if (this.callback.loadBytes(body)) {
			TileCacheWriter.write(this.svid, this.cacheKey, body);
		}
	}

	@Override
	public final void onError(String url, Exception e) {
		this.callback.onLoadError(e);
	}
}
