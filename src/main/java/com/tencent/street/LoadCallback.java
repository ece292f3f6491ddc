package com.tencent.street;

import java.io.InputStream;

/**
 * Data loading callback, implemented by Foothold (thumbnail), Tile (tile) and FootholdCallback (place information).
 */
interface LoadCallback {

	/** Loads from a stream; true on success */
	boolean loadStream(InputStream input);

	/** Loads from bytes; true on success */
	boolean loadBytes(byte[] data);

	void onLoadError(Exception e);
}
