package com.tencent.street;

/**
 * 缓动:t 从 0 到 duration 时由 start 减速变到 start + change,之后保持终值。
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
