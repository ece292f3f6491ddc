package com.tencent.street.model;

import java.util.ArrayList;

/**
 * Road: panorama points in the direction of travel.
 */
public class Road {

	public String roadId;

	public String name;

	/** Road direction (degrees) */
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

	/** Next point forward along the road; null when pid is not on the road or is already the end */
	public GeoPoint2 findStart(String pid) {
		int i = indexOf(pid);
		return i >= 0 && i + 1 < points.size() ? points.get(i + 1) : null;
	}

	/** Previous point back along the road; null when pid is not on the road or is already the start */
	public GeoPoint2 findEnd(String pid) {
		int i = indexOf(pid);
		return i > 0 ? points.get(i - 1) : null;
	}

	/** Walks steps points forward, at most to the end */
	public GeoPoint2 nextOf(String pid, int steps) {
		int i = indexOf(pid);
		return i < 0 ? null : points.get(Math.min(points.size() - 1, i + steps));
	}

	/** Walks steps points back, at most to the start */
	public GeoPoint2 prevOf(String pid, int steps) {
		int i = indexOf(pid);
		return i < 0 ? null : points.get(Math.max(0, i - steps));
	}
}
