package com.tencent.mapapi.map;

/**
 * One frame of an animation, run by a Handler.
 */
abstract class Step implements Runnable {

	// Detaches from its animation; running it afterwards has no effect
	abstract void detach();
}
