package com.tencent.street;

import android.util.Log;

/**
 * 统计上报的替身:统计服务不在本工程内,事件名只写进日志。
 */
final class StatsReporter {

	private static StatsReporter instance;

	static synchronized StatsReporter getInstance() {
		if (instance == null) {
			instance = new StatsReporter();
		}
		return instance;
	}

	void report(String event) {
		Log.i("StatsReporter", event);
	}
}
