/*
 * Runs the launch screen. It stores three preference files in static fields, starts a site-state
 * task and a push-category request, and shows rotating splash images while SplashDelayThread runs.
 * initViews must come before initSplashImages, because it creates splashService and sharedPrefs.
 * initSplashImages creates imageHandler, which LocationHelper then receives in onCreate. Every
 * window-focus change, gained or lost, recomputes home items and starts a new
 * SplashPrefetchThread. imageSwitcher is posted on imageHandler and removed again in onStop.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import com.eldero.android.base.jmportal.activity.home.LocationHelper;
import com.eldero.appcore.AppConfig;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.MessageCenterSelectService;
import com.eldero.model.blf.SplashService;
import com.eldero.platform.util.HttpCallback;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

/**
 * 应用启动时的闪屏广告图
 */
public class Splash extends BaseActivity {

	 /**
	  * Public statics, reassigned on each onCreate, so other classes can read these files after
	  * the splash has run.
	  */
	 public static SharedPreferences weimenhuPrefs;
	 public static SharedPreferences columnPrefs;
	 public static SharedPreferences functionPrefs;
	// 判断首次引导页所用变量
	private SharedPreferences sharedPrefs;
	 static int splashWidth = 180;
	 static int splashHeight  = 230;

	int imageIndex = 0;
	ImageView bgImage;
	private TextView skipText;
	TextView newsTitle;

    private Thread splashThread;

	Handler imageHandler;
	Runnable imageSwitcher;

	ArrayList<String> splashImages = null;

	/**
	 * Set by initSplashImages: true only when the service returned a non-null, non-empty image
	 * list.
	 */
	boolean hasImages = false;
	
	Boolean firstLaunch;

    /**
     * Static flag set to true once onCreate runs.
     */
    public static boolean appStarted = false;

    /**
     * Cleared when back is pressed, before the activity finishes.
     */
    boolean canExit = true;
    
    private GestureDetector gestureDetector;

	private RelativeLayout logoLayout,modifyLayout;


	SplashService splashService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppConfig();
		getWindow().setBackgroundDrawable(null);
        // Must be called before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        this.appStarted = true;

		weimenhuPrefs = getSharedPreferences("weimenhu",MODE_PRIVATE);
		columnPrefs = getSharedPreferences("constans_column_SP", MODE_PRIVATE);
		functionPrefs = getSharedPreferences("constans_function_SP", MODE_PRIVATE);
		initViews();

        AbstractWeibo.initSDK(this);


        MessageCenterSelectService messageCenterSelectService = new MessageCenterSelectService();
        // The result arrives at SplashSortsCallback through onResultListener.
        messageCenterSelectService.reqPushSorts("", 1,onResultListener);

		// 获取站点状态
		splashService.new SiteState(sharedPrefs).execute();
		//获取闪屏广告图的信息，并添加到闪屏广告图
		initSplashImages();
		// Location is requested only when a network is available, and the results go to
		// imageHandler.
		if (NetworkUtils.isNetworkAvailable(this)) {
			LocationHelper locationHelper = new LocationHelper(this,imageHandler);
			locationHelper.startLocation();
		}
    }

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		new SplashService().computeHomeItem(Splash.this);

		SplashPrefetchThread splashPrefetchThread = new SplashPrefetchThread(this);
		splashPrefetchThread.start();
	}

    @Override
    protected void onStop() {
        // Removes the pending image switch so it does not keep firing after the screen stops.
        imageHandler.removeCallbacks(imageSwitcher);
        super.onStop();
    }

	private void initViews()
    {
    	sharedPrefs = getSharedPreferences("Weimenhui", MODE_PRIVATE);
		// true when the "first" key has never been stored.
		firstLaunch = sharedPrefs.getBoolean("first", true);

		splashService = new SplashService();

 		bgImage = (ImageView)findViewById(R.id.splash_bgimg);
		skipText = (TextView)findViewById(R.id.splash_filpin);
		newsTitle=(TextView)findViewById(R.id.news_title);
		logoLayout = (RelativeLayout) findViewById(R.id.logo_par);
		modifyLayout = (RelativeLayout) findViewById(R.id.modify_relative);
    }

	@Override
	protected void onResume() {
		super.onResume();
		/** 客户端统计 */
		com.c.a.f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 客户端统计 */
		com.c.a.f.a(this);
	}

	/**
	 * 初始化闪屏广告图
	 */
	 private void initSplashImages()
	 {

		 logoLayout = (RelativeLayout) findViewById(R.id.logo_par);
		 modifyLayout = (RelativeLayout) findViewById(R.id.modify_relative);
		 logoLayout.setVisibility(View.GONE);
		 modifyLayout.setVisibility(View.VISIBLE);
		 //手势检测
		 gestureDetector = new GestureDetector(gestureListener);
		 //获取广告图信息列表
		 splashImages = splashService.getsplashImages();

		 // A null or empty list leaves hasImages false.
		 if(splashImages != null && splashImages.size()>0) hasImages = true;
		 else hasImages = false;

		 imageHandler = new SplashHandler(this);
		 //获取闪屏广告显示的图
		 splashService.downloadImages(imageHandler,sharedPrefs);

		 // The three bundled drawables are handed to the switcher, which imageHandler posts
		 // immediately.
		 imageSwitcher = new SplashImageSwitcher(this, new int[]{R.drawable.splash1,R.drawable.splash2,R.drawable.splash3});
		 imageHandler.post(imageSwitcher);

		 skipText.setOnClickListener(new SplashSkipClickListener(this));
		 
	     // Runs alongside the image switching.
	     splashThread = new SplashDelayThread(this);
		 splashThread.start();
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// canExit is set to false before finishing. super is not called, and every key returns
			// false.
			canExit = false;
			finish();
		}
		return false;
	}
	
    private int requestCode = 26305432;
	HttpCallback onResultListener = new SplashSortsCallback(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new SplashFlingListener(this);
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is passed to the gesture detector, whose listener is SplashFlingListener.
		return gestureDetector.onTouchEvent(event);
	}
}
