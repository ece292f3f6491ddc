package com.tencent.mapapi.map;

/**
 * Settings shared by overlays, filled in by MapView when it adds the overlay.
 */
abstract class MapOverlayBase {
	String id = "";
	int hash = 0;
	// Root directory of the disk cache; an empty string means external storage or the app directory
	String storagePath = "";
	String subDirectory = "";
	// When null, the overlay fetches no tiles from the network
	MapView.Listener listener = null;
	// Most tiles fetched by one network request
	int maxTiles = 10;
	boolean flagged = false;
	int maxZoom = 18;
	int minZoom = 2;
	boolean enabled = true;
	// When true, missing tiles are not queued for the network directly; TileOverlay checks the disk cache first and queues those it does not find
	boolean clearFirst = false;
}
