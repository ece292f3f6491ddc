/*
 * Sets up process-wide services when the application starts: it stores the application context in
 * a static field, starts a SplashService.SiteState task with the Weimenhui preferences, starts
 * JPush unless the PushOrNo preference is false, and configures the global ImageLoader.
 * Application.onCreate runs before any activity, so these are ready when screens open.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.eldero.model.blf.SplashService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class WeimenHuApp extends Application{

	public static Context appContext;
	public static String sdkVersion = android.os.Build.VERSION.SDK;
	public static String releaseVersion = android.os.Build.VERSION.RELEASE;
	private static WeimenHuApp instance = null;
	private ProgressDialog progressDialog = null;
	public boolean enableFlag = true;
	public BMapManager mapManager = null;
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		SplashService splashService = new SplashService();
		splashService.new SiteState(getSharedPreferences("Weimenhui", Context.MODE_PRIVATE)).execute();
		// PushOrNo defaults to true, so push starts when the key was never written.
		if(getSharedPreferences("Weimenhui", Context.MODE_PRIVATE).getBoolean("PushOrNo", true)){
			JPushInterface.setDebugMode(false);
			JPushInterface.init(this);
		}
		initImageLoader(getApplicationContext());
		instance = this;
		
	}

	public void initImageLoader(Context context) {
		// Four loader threads in FIFO order, one cached size per image in memory, and a disk cache
		// of 100 * 1024 * 1024 = 104,857,600 bytes with MD5-based file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPoolSize(4)

			.denyCacheImageMultipleSizesInMemory()

			.diskCacheFileNameGenerator(new Md5FileNameGenerator())

			.tasksProcessingOrder(QueueProcessingType.FIFO)

			.diskCacheSize(100 * 1024 * 1024)

			.writeDebugLogs()
			.build();
        ImageLoader.getInstance().init(config);

	}
}
