/*
 * Holds one panorama's data with its roads, areas and hotspot sites. getRoadName and
 * getRoadHeading treat the current road as the first road with any point whose panoramaId equals
 * this panoramaId.
 */
package com.tencent.street.model;

import java.util.ArrayList;

public class PlaceInfo extends Spot {

	public float angle;

	public String panoramaId;

	public double originX, originY;

	public double centerX, centerY;

	public int total;

	public String name;

	public String address;

	public String city;

	public String description;

	public int floorCount;

	public ArrayList<Road> roads = new ArrayList<Road>();

	public ArrayList<Area> areas = new ArrayList<Area>();

	public ArrayList<Hotspot> sites = new ArrayList<Hotspot>();

	private Road findRoad(String pid) {
		// The lock only excludes code that also synchronizes on this same list.
		synchronized (roads) {
			for (Road road : roads) {
				for (GeoPoint2 pt : road.points) {
					if (pt.panoramaId.equals(pid)) {
						return road;
					}
				}

			}
		}
		return null;
	}

	private Road currentRoad() {

		return findRoad(panoramaId);
	}

	public final String getRoadName() {
		Road road = currentRoad();
		if (null == road) {
			// An empty string when no road passes through this panorama.
			return "";
		}

		return road.name;
	}

	public final float getRoadHeading() {

		Road road = currentRoad();
		if (null == road) {
			// 2.0f is returned when no road contains the current panorama.
			return 2.0f;
		}
		return road.heading;
	}
}
