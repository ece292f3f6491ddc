/*
 * Turns a fetched place description into a Foothold. The zlib-compressed payload is inflated,
 * parsed into a PlaceInfo, and handed to StreetManager, which builds and caches a foothold and
 * announces it with event 13. A parse that yields null posts event 10 instead.
 */
package com.tencent.street;

import com.tencent.street.model.PlaceInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

final class FootholdCallback implements LoadCallback {
	FootholdCallback(StreetManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean loadStream(InputStream input) {
		input = new InflaterInputStream(input);
		PlaceInfo info = StreetJsonParser.parse(input);
		if (info == null) {
			EventBus.getInstance().post(10);
			return false;
		}
		Foothold foothold = manager.createFoothold(info);
		manager.notifyFootholdChanged(foothold);
		return true;
	}

	@Override
	public final void onLoadError(Exception e) {
		e.printStackTrace();
		// Only decode failures are reported, as event 9 carrying their payload; other errors are
		// only printed.
		if (e instanceof DecodeException) {
			DecodeException decodeError = (DecodeException) e;
			EventBus.getInstance().post(9, decodeError.getPayload());
		}
	}

	@Override
	public final boolean loadBytes(byte[] buffer) {
		InputStream input = new ByteArrayInputStream(buffer);
		return loadStream(input);
	}

	final StreetManager manager;
}
