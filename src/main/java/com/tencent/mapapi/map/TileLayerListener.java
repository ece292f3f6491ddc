package com.tencent.mapapi.map;

/**
 * Notified when the map's view or level changes; when needsUpdate is true only cached tiles are used and nothing is queued for loading.
 */
interface TileLayerListener {
	void refresh(boolean needsUpdate);
}
