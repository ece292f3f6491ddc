package com.tencent.mapapi.map;

/**
 * A request queued for the loading thread.
 */
interface TileTask {

	// Sends the request; true when the response is well formed, null when the request failed
	Boolean isSuccess();

	Boolean execute();

	// Removes the listener; later responses no longer change the state
	void clearListener();
}
