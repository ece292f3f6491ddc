package com.tencent.street;

import android.util.Log;

/**
 * Stand-in for statistics reporting: the statistics service is not part of this project, so event names only go to the log.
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
