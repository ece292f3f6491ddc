/*
 * Holds global configuration in static fields: the device id, cache directory paths and network
 * limits. init reads ANDROID_ID, picks the external files directory (or internal storage when none
 * is available) and creates each cache subdirectory. init runs when the class loads and again on
 * every new AppConfig(). While WeimenHuApp.appContext is null, init does nothing, so deviceId
 * stays empty and the paths stay null.
 */
package com.eldero.appcore;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;

import java.io.File;

/**
 * 全局配置：设备号、缓存目录和网络参数。
 * Splash 里 new AppConfig() 会重新设置设备号并建好各目录；类加载时（WeimenHuApp.onCreate 里的
 * 第一次请求）也会做一次，所以第一次请求就带上设备号。
 */
public class AppConfig {
	public static String deviceId = "";

	// 缓存目录
	public static String homePicDir;// 首页图片
	public static String articleDir;// 文章正文
	public static String respicDir;// 资源图片
	public static String splashDir;// 闪屏图片
	public static String siteguideDir;// 站点导航
	public static String picDir;// 图片浏览保存的图片

	public static int connectTimeout = 10000;// 连接超时（毫秒）
	public static int maxLoadTasks = 5;// 图片最大并行加载数

	// 腾讯微博应用的key和secret（登录服务不在本工程内，这里为空）
	public static String qweiboAppKey = "";
	public static String qweiboAppSecret = "";

	static {
		init();
	}

	public AppConfig() {
		init();
	}

	private static void init() {
		Context context = WeimenHuApp.appContext;
		if (context == null) {
			return;
		}
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ANDROID_ID can come back null, and mapping it to "" keeps deviceId non-null.
		deviceId = id == null ? "" : id;
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		homePicDir = makeDir(new File(root, "homepic"));
		articleDir = makeDir(new File(root, "article"));
		respicDir = makeDir(new File(root, "respic"));
		splashDir = makeDir(new File(root, "splash"));
		siteguideDir = makeDir(new File(root, "siteguide"));
		File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// When the shared pictures directory is unavailable, images go to a Pictures folder under
		// root.
		picDir = makeDir(pictures != null ? pictures : new File(root, "Pictures"));
	}

	private static String makeDir(File dir) {
		if (!dir.exists()) {
			// The result of mkdirs is not checked, so the path is returned whether or not creation
			// succeeded.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 设置了系统属性 jmportal.server（如 "http://127.0.0.1:18080"）时，把 url 的
	 * scheme://host[:port] 换成它，路径和参数不变；否则原样返回。
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("jmportal.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		int pathStart = hostStart + 3;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
			pathStart++;
		}
		// A trailing slash is dropped so that joining it with a path that starts with '/' does not
		// give a double slash.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(pathStart);
	}
}
