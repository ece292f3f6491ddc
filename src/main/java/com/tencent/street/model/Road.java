package com.tencent.street.model;

import java.util.ArrayList;

/**
 * 道路:按行进方向排列的全景点。
 */
public class Road {

	public String roadId;

	public String name;

	/** 道路方向(度) */
	public float heading;

	public ArrayList<GeoPoint2> points = new ArrayList<GeoPoint2>();

	private int indexOf(String pid) {
		for (int i = 0; i < points.size(); i++) {
			if (points.get(i).panoramaId.equals(pid)) {
				return i;
			}
		}
		return -1;
	}

	/** 沿道路向前的下一个点;pid 不在道路上或已是终点时为 null */
	public GeoPoint2 findStart(String pid) {
		int i = indexOf(pid);
		return i >= 0 && i + 1 < points.size() ? points.get(i + 1) : null;
	}

	/** 沿道路向回的上一个点;pid 不在道路上或已是起点时为 null */
	public GeoPoint2 findEnd(String pid) {
		int i = indexOf(pid);
		return i > 0 ? points.get(i - 1) : null;
	}

	/** 向前走 steps 个点,最远到终点 */
	public GeoPoint2 nextOf(String pid, int steps) {
		int i = indexOf(pid);
		return i < 0 ? null : points.get(Math.min(points.size() - 1, i + steps));
	}

	/** 向回走 steps 个点,最远到起点 */
	public GeoPoint2 prevOf(String pid, int steps) {
		int i = indexOf(pid);
		return i < 0 ? null : points.get(Math.max(0, i - steps));
	}
}
