package com.tencent.mapapi.map;

/**
 * Result of the key verification, and the easing of zoom animations.
 */
final class TileStatus {

	enum TileStatusCode {
		SUCCESS, FAIL
	}

	// null until the verification has a response
	static volatile TileStatusCode status = null;

	private TileStatus() {
	}

	/**
	 * Splits a part off the remaining zoom scale by the elapsed milliseconds and returns the zoom left after it; the larger ms, the larger the part.
	 * E.g. with scale 2 and ms 100, 2 to the power 0.8 is left.
	 */
	static double stepScale(double scale, int ms) {
		return Math.pow(scale, 1.0 - ms / 500.0);
	}
}
