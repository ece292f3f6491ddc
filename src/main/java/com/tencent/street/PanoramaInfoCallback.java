package com.tencent.street;

import java.io.IOException;
import java.io.InputStream;

/**
 * Download callback for place information: hands the whole (compressed) response to cb and, once it loaded, stores it unchanged as "street_info.dat".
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
			// The data parses but no place can be built from it (e.g. wrong tile rows or columns)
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
