/*
 * Checks whether a network is connected and whether the screen is in a large size class.
 */
package com.eldero.platform.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络和设备类型判断。
 */
public class NetworkUtils {

	/**
	 * 当前是否有已连接的网络。
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 大屏（平板）设备。
	 */
	public static boolean isTablet(Context context) {
		// Keeps only the size bits of screenLayout, so both LARGE and XLARGE screens count as
		// tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
