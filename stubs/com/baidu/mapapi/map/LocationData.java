package com.baidu.mapapi.map;

/**
 * 百度地图 SDK 定位数据的替身：只有调用处写入的经纬度字段。
 */
public class LocationData {
	public double latitude;
	public double longitude;
}
