package com.tencent.mapapi.map;

/**
 * 地图的视野或级别变化时收到通知；needsUpdate 为 true 时只用缓存里的瓦片，不排队加载。
 */
interface TileLayerListener {
	void refresh(boolean needsUpdate);
}
