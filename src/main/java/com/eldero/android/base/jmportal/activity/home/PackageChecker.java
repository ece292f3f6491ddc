/*
 * Tells whether an app is installed by asking the package manager for its package info.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断设备上是否安装了某个应用
 */
public class PackageChecker {

	/**
	 * @param packageName 应用包名
	 * @return true表示已安装 false表示未安装
	 */
	public boolean isPackageInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is the only case that returns false. Flags 0 requests no extra info.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
