package com.tencent.street;

import java.io.IOException;
import java.io.InputStream;

/**
 * 地点信息的下载回调:整个(压缩的)响应交给 cb,载入成功后原样存为 "street_info.dat"。
 */
final class PanoramaInfoCallback implements StreetDownloader.Callback {

	private final LoadCallback callback;
	private final String svid;

	final StreetLoader owner;

	PanoramaInfoCallback(StreetLoader owner, LoadCallback callback, String svid) {
		this.owner = owner;
		this.callback = callback;
		this.svid = svid;
	}

	@Override
	public final void onStream(int length, InputStream is) throws IOException {
		byte[] body = StreamUtils.readAll(is);
		boolean loaded;
		try {
			loaded = this.callback.loadBytes(body);
		} catch (RuntimeException e) {
			// 数据能解析却建不成地点(如瓦片行列写错)
			this.callback.onLoadError(new DecodeException(e, this.svid));
			return;
		}
		if (loaded) {
			TileCacheWriter.write(this.svid, "street_info.dat", body);
		}
	}

	@Override
	public final void onError(String url, Exception e) {
		this.callback.onLoadError(e);
	}
}
