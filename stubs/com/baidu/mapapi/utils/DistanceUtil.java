package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 百度地图 SDK 距离工具的替身：两点间的大圆距离（米），用 haversine 公式和地球平均半径。
 */
public class DistanceUtil {
	private static final double EARTH_RADIUS = 6371008.8;

	public static double getDistance(GeoPoint p1, GeoPoint p2) {
		double lat1 = Math.toRadians(p1.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(p2.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((p2.getLongitudeE6() - p1.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
