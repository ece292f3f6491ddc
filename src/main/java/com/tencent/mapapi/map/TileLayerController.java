/*
 * Connects the map's overlays to two background TileLoader threads. It listens on the overlay
 * list, and on each refresh it re-derives the center from the pixel origin, lets every overlay
 * update its tiles, then redraws and triggers the tile refresher.
 */
package com.tencent.mapapi.map;

import java.util.ArrayList;

final class TileLayerController implements TileLayerListener {
	
	/**
	 * The callbacks used here are set by their field declarations, which run before this body even
	 * though they appear below it.
	 */
	public TileLayerController(MapView mapView) {
		this.mapView = mapView;
		primaryLoader = new TileLoader(1, primaryCallback);
		secondaryLoader = new TileLoader(2, secondaryCallback);
		primaryLoader.start();
		secondaryLoader.start();
		this.mapView.overlayList.addListener(this);
	}
	
	@Override
	public final void refresh(boolean needsUpdate) {
		if ((mapView != null) && (mapView.overlayList != null)) {
			mapView.projection.syncCenterGeo();
			mapView.overlayList.prepare();
			ArrayList<Tiles.Tile> tiles = new ArrayList<Tiles.Tile>();
			int len = mapView.overlayList.overlays.size();
			for (int i = 0; i < len; i++) {
				Overlay overlay = mapView.overlayList.overlays.get(i);
				if (overlay != null) {
					overlay.updateItems(tiles, needsUpdate);
				}
			}
			// The list is only scratch space shared by the overlays during this pass and is
			// emptied afterwards.
			tiles.clear();
			if ((mapView.overlayList != null) && 
					(mapView.overlayList.getView() != null)) {
				mapView.overlayList.getView().postInvalidate();  
				mapView.tileRefresher.refresh();
			}
		}
	}
	
	public final void destroy() {
		mapView.overlayList.removeListener(this);
		secondaryLoader.destroy();
		primaryLoader.stop();
		secondaryCallback = null;
		primaryCallback = null;
	}
	
	/**
	 * Wakes both loaders after tiles were queued.
	 */
	final void refresh() {
		primaryLoader.scheduleLoad();
		secondaryLoader.scheduleLoad();
	}
	
	public final void requestRefresh() {
		refresh(false);
	}
	
	MapView mapView = null;
	TileLoader primaryLoader = null;
	TileLoader secondaryLoader = null;
	TileLoader.TileLoadCallback primaryCallback = new PrimaryTileCallback(this);
	TileLoader.TileLoadCallback secondaryCallback = new TileRefreshTask(this);
}
