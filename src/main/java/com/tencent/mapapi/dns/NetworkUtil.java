/*
 * Gives this package the Context stored in WeimenHuApp.appContext and checks whether a network is
 * connected through NetworkUtils.
 */
package com.tencent.mapapi.dns;

import android.content.Context;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.platform.util.NetworkUtils;

/**
 * The application Context, and whether the network is available.
 */
final class NetworkUtil {

	private NetworkUtil() {
	}

	static Context context() {
		return WeimenHuApp.appContext;
	}

	static boolean isAvailable() {
		Context context = context();
		// Reports false until the application context has been set, without calling NetworkUtils.
		return context != null && NetworkUtils.isNetworkAvailable(context);
	}
}
