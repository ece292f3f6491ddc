package com.tencent.mapapi.map;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches a batch of tiles. Requests url?tiles=z_x_y,z_x_y...; the response has one entry per tile in request order: a 4-byte big-endian length,
 * then the image bytes; a length of 0 means the tile is absent. Fetched tiles go into owner's memory and disk caches and are handed to owner
 * for drawing.
 */
final class TileRequest extends AsyncRequest<ArrayList<Tiles.TileKey>, Boolean> {
	boolean flag = false;
	private TileLayer owner = null;

	public TileRequest(ArrayList<Tiles.TileKey> keys, String url) {
		super(keys, url);
	}

	final void setOwner(TileLayer layer) {
		owner = layer;
	}

	@Override
	protected final String buildRequestBody() {
		StringBuilder builder = new StringBuilder(url);
		builder.append("?tiles=");
		for (int i = 0; i < input.size(); i++) {
			Tiles.TileKey key = input.get(i);
			if (i > 0) {
				builder.append(",");
			}
			builder.append(key.zoom).append("_").append(key.x).append("_").append(key.y);
		}
		return builder.toString();
	}

	/**
	 * false when the response is shorter than the number of tiles requested; the whole batch is fetched again.
	 */
	@Override
	protected final Boolean parse(byte[] data) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			for (Tiles.TileKey key : input) {
				int length = in.readInt();
				if (length <= 0) {
					continue;
				}
				byte[] bytes = new byte[length];
				in.readFully(bytes);
				TileLayer layer = owner;
				if (layer != null && layer.tileCache.putBitmap(bytes, key.toString())) {
					if (layer.source != null) {
						layer.source.save(bytes, key.x, key.y, key.zoom);
					}
					layer.enqueue(key);
				}
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
