package com.tencent.mapapi.dns;

import android.content.Context;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.platform.util.NetworkUtils;

/**
 * 应用的 Context 和网络是否可用。
 */
final class NetworkUtil {

	private NetworkUtil() {
	}

	static Context context() {
		return WeimenHuApp.appContext;
	}

	static boolean isAvailable() {
		Context context = context();
		return context != null && NetworkUtils.isNetworkAvailable(context);
	}
}
