package com.tencent.street.model;

/**
 * 与某个视点相连的地点,roadId 指向它所在的道路。
 */
public class Site extends GeoPoint2 {

	public String roadId;
}
