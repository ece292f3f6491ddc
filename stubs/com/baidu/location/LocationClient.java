package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * 百度定位 SDK 定位客户端的替身（定位服务和设备不重建，没有网络）。
 * start() 在主线程上向所有已注册的监听器报告一次位置，位置取自 Java 系统属性
 * jmportal.location.lat / .lng / .city / .addr，没有设置时是南京市的一个默认位置。
 */
public class LocationClient {
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		// Baidu's client starts a service that finds the device's position; this posts one
		// position, read from system properties, for each call.
		final BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(System.getProperty("jmportal.location.lat", "32.0584"));
		location.longitude = Double.parseDouble(System.getProperty("jmportal.location.lng", "118.7965"));
		if ("all".equals(option.addrType)) {
			location.city = System.getProperty("jmportal.location.city", "南京市");
			location.addrStr = System.getProperty("jmportal.location.addr", "江苏省南京市玄武区");
		}
		final ArrayList<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
