package com.baidu.location;

/**
 * 百度定位 SDK 定位选项的替身，只有调用到的设置。
 * 只有 addrType 为 "all" 时结果才带城市和地址。
 */
public class LocationClientOption {
	String addrType = "";
	boolean poiExtraInfo;
	int priority;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
