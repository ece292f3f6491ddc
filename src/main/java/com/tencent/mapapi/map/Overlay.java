/*
 * Base for map layers: subclasses supply drawing, tile-list updates and attach, load, update and
 * recycle hooks, and setMapView gives them their map.
 */
package com.tencent.mapapi.map;

import android.graphics.Canvas;

import java.util.ArrayList;

abstract class Overlay extends MapOverlayBase {
	
	protected MapView mapView;
	
	protected abstract void draw(Canvas c);
	
	protected abstract void onAttach();
	
	protected abstract void updateItems(ArrayList<Tiles.Tile> al, boolean isActive);
	
	protected abstract void onRecycle();
	
	protected abstract void onLoad();
	
	protected abstract void onUpdate();
	
	protected boolean needsRefresh = false;
	
	final void setMapView(MapView v) {
		mapView = v;
	}
}
