package com.eldero.android.base.jmportal.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.baidu.mapapi.BMapManager;
import com.eldero.model.blf.SplashService;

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
		splashService.new SiteState(getSharedPreferences("Weimenhui", 0)).execute();
		if(getSharedPreferences("Weimenhui", 0).getBoolean("PushOrNo", true)){
			cn.jpush.android.api.d.a(false);
			cn.jpush.android.api.d.a(this);
		}
		initImageLoader(getApplicationContext());
		instance = this;
		
	}

	public void initImageLoader(Context context) {
		e_2 config = new e_2.a_2(context)
			.a(4)

			.a()

			.a(new com.b.a.a.a.b.c())

			.a(com.b.a.b.a.i.FIFO)

			.b(100 * 1024 * 1024)

			.b()
			.c();
        d_2.a().a(config);

	}
}
