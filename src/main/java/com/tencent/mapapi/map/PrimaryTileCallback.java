package com.tencent.mapapi.map;

/**
 * Callback of the first loading thread: lets each overlay take one queued tile from the disk cache.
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
				// If the list changed, schedule another round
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
