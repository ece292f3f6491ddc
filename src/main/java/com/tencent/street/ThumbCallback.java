package com.tencent.street;

import java.io.IOException;
import java.io.InputStream;

/**
 * 缩略图的下载回调:图片交给 cb,载入成功后存进该全景的缓存 cacheKey。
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
