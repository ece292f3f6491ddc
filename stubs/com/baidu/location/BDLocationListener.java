package com.baidu.location;

/**
 * 百度定位 SDK 定位回调接口的替身，方法取自调用处（LocationHelper）。
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
