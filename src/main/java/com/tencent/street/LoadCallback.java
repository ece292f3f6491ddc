package com.tencent.street;

import java.io.InputStream;

/**
 * 数据加载回调:Foothold(缩略图)、Tile(瓦片)与 FootholdCallback(地点信息)实现。
 */
interface LoadCallback {

	/** 由流载入,成功返回 true */
	boolean loadStream(InputStream input);

	/** 由字节载入,成功返回 true */
	boolean loadBytes(byte[] data);

	void onLoadError(Exception e);
}
