package com.tencent.street.model;

/**
 * 地点的公共字段:PlaceInfo(当前全景)与 Hotspot(兴趣点)共用,由 JsonBeanMapper 按字段名填入。
 */
public class Spot {

	/** 全景正前方相对正北的角度(度) */
	public float heading;

	public String title;

	public String district;

	/** 纬度、经度(度) */
	public double latitude, longitude;
}
