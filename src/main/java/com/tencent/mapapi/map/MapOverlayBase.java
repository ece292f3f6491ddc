package com.tencent.mapapi.map;

/**
 * 图层的公共设置，由 MapView 在加入图层时填好。
 */
abstract class MapOverlayBase {
	String id = "";
	int hash = 0;
	// 磁盘缓存的根目录，空串表示用外部存储或应用目录
	String storagePath = "";
	String subDirectory = "";
	// 为 null 时图层不从网络取瓦片
	MapView.Listener listener = null;
	// 一次网络请求最多取的瓦片数
	int maxTiles = 10;
	boolean flagged = false;
	int maxZoom = 18;
	int minZoom = 2;
	boolean enabled = true;
	// 为 true 时缺的瓦片不直接排进网络队列；TileOverlay 先查磁盘缓存，查不到再排进去
	boolean clearFirst = false;
}
