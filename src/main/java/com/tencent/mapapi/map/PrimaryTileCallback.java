package com.tencent.mapapi.map;

/**
 * 第一个加载线程的回调：让每个图层从磁盘缓存取一张排队的瓦片。
 */
final class PrimaryTileCallback implements TileLoader.TileLoadCallback {

	final TileLayerController owner;

	PrimaryTileCallback(TileLayerController tileLayerController) {
		owner = tileLayerController;
	}

	@Override
	public final void processTasks() {
		if (owner.mapView == null || owner.mapView.overlayList == null) {
			return;
		}
		MapView.OverlayList list = owner.mapView.overlayList;
		int count;
		synchronized (list.overlaysLock) {
			count = list.overlays.size();
		}
		for (int i = 0; i < count; i++) {
			Overlay overlay = null;
			synchronized (list.overlaysLock) {
				// 列表变了就另排一轮
				if (list.overlays.size() != count) {
					owner.primaryLoader.scheduleLoad();
					break;
				}
				overlay = list.overlays.get(i);
			}
			if (overlay != null) {
				overlay.onRecycle();
			}
		}
	}
}
