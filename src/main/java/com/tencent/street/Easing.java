package com.tencent.street;

/**
 * Easing: as t goes from 0 to duration, decelerates from start to start + change, then keeps the final value.
 */
final class Easing {

	static double ease(long t, float start, float change, long duration) {
		if (t >= duration) {
			return start + change;
		}
		double p = (double) t / duration;
		return start + change * p * (2.0 - p);
	}
}
