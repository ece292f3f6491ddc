package com.tencent.mapapi.map;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 一次取一批瓦片。请求 url?tiles=z_x_y,z_x_y…，应答按请求的顺序每张一条：4 字节大端长度，
 * 再跟图片字节；长度为 0 表示没有这张。取到的瓦片放进 owner 的内存缓存和磁盘缓存，并交给 owner
 * 绘制。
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
	 * 应答比请求的张数短时为 false，整批重取。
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
