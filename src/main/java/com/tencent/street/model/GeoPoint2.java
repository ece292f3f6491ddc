package com.tencent.street.model;

/**
 * 道路上的一个全景点。x/y 与 latitude/longitude 同单位(度),与 PlaceInfo.centerX/centerY 对应。
 */
public class GeoPoint2 {

	/** 该点的全景ID */
	public String panoramaId;

	public double x, y;

	public double latitude, longitude;

	/** 走到该点后显示到第几层瓦片 */
	public int mode;
}
