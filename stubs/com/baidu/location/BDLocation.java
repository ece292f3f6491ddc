package com.baidu.location;

/**
 * 百度定位 SDK 定位结果的替身：经纬度、城市和地址，由 LocationClient 填写。
 */
public class BDLocation {
	double latitude;
	double longitude;
	String city;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
