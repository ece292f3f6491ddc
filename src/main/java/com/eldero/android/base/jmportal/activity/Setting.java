/*
 * Builds the settings screen: it binds rows and toggle buttons, sizes their labels, and sends row
 * taps to NavClickListener targets, to helper listener classes or to its own onClick. Toggle
 * states come from the "Weimenhui" preferences file, while the font position is read from the
 * separate "weimenhu" file. onResume refreshes the weather toggle image, starts CacheSizeThread
 * and reapplies the stored font size to ContentPagerAdapter.fontSize. clearCache sends its result
 * to cacheHandler, which bindListeners creates, so it needs bindListeners to have run first.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.jmportal.activity.home.HomeDialogs;
import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;
import com.eldero.android.base.jmportal.listener.NavClickListener;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.SettingService;
import com.eldero.model.blf.SplashService;
import com.eldero.model.blf.UserService;

import java.text.DecimalFormat;

public class Setting extends BaseActivity implements View.OnClickListener{

    private RelativeLayout weibobindLayout,orderLayout, versionLayout;
    private  RelativeLayout recoverLayout;
    private  RelativeLayout pushLayout;
    private  RelativeLayout weatherLayout;
    private  RelativeLayout opinionLayout; 
    private  RelativeLayout loginLayout; 
	private  RelativeLayout clearCacheLayout;
	private  RelativeLayout collectionLayout;
	private  RelativeLayout sizeLayout;

    private  RelativeLayout newsCenterLayout;
    
    private TextView orderText,  clearCacheText;
    private TextView versionText, pushText, weatherText,opinionText, loginOutText;
    private TextView collectionTextView;
	private TextView titleTextSize;
	private TextView recoverText;
	private TextView newsCenterText;
	Button pushButton;
	Button weatherButton;

	TextView cacheSizeText;
	private TextView collectionText, sizeText, fontSizeText;
	ProgressDialog progressDialog;
	

	DecimalFormat sizeFormat;
	String cacheSizeLabel;
	double cacheSize;
	
	/**
	 * pushEnabled is read once in checkSiteState, while weatherEnabled is re-read on every
	 * onResume, so a weather change made elsewhere shows up when the screen returns.
	 */
	boolean pushEnabled, weatherEnabled;
	/**
	 * Opened in checkSiteState. onResume depends on it, and onCreate always runs before onResume.
	 */
	SharedPreferences appPreferences;
	/**
	 * Receives the ClearCache task result through SettingService.
	 */
	Handler cacheHandler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// checkSiteState must come first, because bindListeners reads pushEnabled and attaches
		// listeners to the views found there.
		checkSiteState();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Weather defaults to on when the key has never been stored.
		weatherEnabled = appPreferences.getBoolean("isWeather", true);
		if (weatherEnabled) {
		   weatherButton.setBackgroundResource(R.drawable.pushopen);
		}
		else {
		   weatherButton.setBackgroundResource(R.drawable.pushclose);
		}



		//加载缓存大小
		loadCacheSize();

		//加载正文字号
		applyFontSize(2);
	}

	public void checkSiteState() {
		// Toggle flags live in "Weimenhui", a different file from "weimenhu", which Splash and
		// applyFontSize use.
		appPreferences = getSharedPreferences("Weimenhui", MODE_PRIVATE);
		pushEnabled = appPreferences.getBoolean("PushOrNo", true);
    	
    	orderText = (TextView) findViewById(R.id.order);
    	titleTextSize = (TextView) findViewById(R.id.weibobind);
    	clearCacheText = (TextView) findViewById(R.id.clearcache);
    	recoverText = (TextView) findViewById(R.id.recover);
    	versionText = (TextView) findViewById(R.id.banbenhao); 
    	pushText = (TextView) findViewById(R.id.push);
    	newsCenterLayout = (RelativeLayout) findViewById(R.id.newscenter);
    	loginOutText =(TextView) findViewById(R.id.login_out);
    	collectionText=(TextView) findViewById(R.id.setting_top);
    	weatherText = (TextView) findViewById(R.id.weather);
    	opinionText = (TextView) findViewById(R.id.opinion); 
    	collectionTextView = (TextView) findViewById(R.id.collection); 
    	cacheSizeText = (TextView) findViewById(R.id.cache_size);
    	sizeText = (TextView) findViewById(R.id.size);
		fontSizeText = (TextView) findViewById(R.id.text_size);
		
    	weatherButton = (Button) findViewById(R.id.weather_btn);
    	pushButton = (Button) findViewById(R.id.push_btn);
		newsCenterText = (TextView) findViewById(R.id.text_newscenter);
		
		weibobindLayout = (RelativeLayout) findViewById(R.id.r_weibobind);
		orderLayout = (RelativeLayout) findViewById(R.id.r_order);
		clearCacheLayout = (RelativeLayout)findViewById(R.id.r_clearcache);
		recoverLayout = (RelativeLayout)findViewById(R.id.r_recover);
		pushLayout = (RelativeLayout)findViewById(R.id.r_push);
		versionLayout = (RelativeLayout)findViewById(R.id.r_banbenhao);
		weatherLayout = (RelativeLayout)findViewById(R.id.r_weather);
		opinionLayout = (RelativeLayout)findViewById(R.id.r_opinion); 
		loginLayout = (RelativeLayout)findViewById(R.id.r_login);			
		collectionLayout = (RelativeLayout)findViewById(R.id.r_collection);
		sizeLayout =(RelativeLayout) findViewById(R.id.r_size);
		
    	
    	// Each label is set to 16sp and drawn in fake bold on screens wider than 480 px. A 720-px
    	// width gets bold, and exactly 480 does not.
    	orderText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			orderText.getPaint().setFakeBoldText(true);
		} 
		titleTextSize.setTextSize(16);
		if( SplashService.windowWidth > 480){
			titleTextSize.getPaint().setFakeBoldText(true);
		}
		clearCacheText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			clearCacheText.getPaint().setFakeBoldText(true);
		}
		recoverText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			recoverText.getPaint().setFakeBoldText(true);
		}
		versionText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			versionText.getPaint().setFakeBoldText(true);
		}
		pushText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			pushText.getPaint().setFakeBoldText(true);
		}
		newsCenterText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			newsCenterText.getPaint().setFakeBoldText(true);
		}
		loginOutText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			loginOutText.getPaint().setFakeBoldText(true);
		}		
		weatherText.setTextSize(16);
		opinionText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			opinionText.getPaint().setFakeBoldText(true);
		}
		collectionTextView.setTextSize(16);
		if( SplashService.windowWidth > 480){
			collectionTextView.getPaint().setFakeBoldText(true);
		}
		sizeText.setTextSize(16);
		if( SplashService.windowWidth > 480){
			sizeText.getPaint().setFakeBoldText(true);
		}	

		//隐藏登录和消息中心入口
		loginLayout.setVisibility(View.GONE);
		newsCenterLayout.setVisibility(View.GONE);
	}
	
	public void bindListeners() {

		cacheHandler = new SettingCacheHandler(this);

		// The push button image reflects the flag read once at creation.
		if (pushEnabled) {
		    pushButton.setBackgroundResource(R.drawable.pushopen);
		}
		else {
			pushButton.setBackgroundResource(R.drawable.pushclose);
		}
    	weibobindLayout.setOnClickListener(new NavClickListener("bindweibo",this,null));
    	orderLayout.setOnClickListener(new NavClickListener("settingorder",this,null));
    	versionLayout.setOnClickListener(new NavClickListener("banbenhao",this,null));
    	recoverLayout.setOnClickListener(new NavClickListener("recover",this,null));
    	collectionLayout.setOnClickListener(new NavClickListener("collection",this,null));
    	clearCacheLayout.setOnClickListener(clearCacheClickListener);
    	pushButton.setOnClickListener(pushClickListener);
    	// The opinion, font-size, login and message-center rows go to onClick below, which
    	// switches on the view id.
    	opinionLayout.setOnClickListener(this);
    	weatherButton.setOnClickListener(weatherClickListener);
    	sizeLayout.setOnClickListener(this);
		loginLayout.setOnClickListener(this);

		newsCenterLayout.setOnClickListener(this);
	}


	private View.OnClickListener weatherClickListener = new SettingWeatherToggleListener(this);
	private View.OnClickListener pushClickListener = new SettingPushToggleListener(this);
	
	public void loadCacheSize() {
		// Starts a fresh thread on every call, and onResume calls this each time the screen
		// resumes.
		new CacheSizeThread(this).start();
	}
    
    //加载正文字号
    public void applyFontSize(int pos) {

    	// Reads "font_pos" from "weimenhu", using pos when the key is missing. Positions 0–3 map
    	// to 22, 19, 17 and 15 px. Any other value leaves both the shared font size and the label
    	// unchanged.
    	int fontPos = getSharedPreferences("weimenhu",
			Context.MODE_PRIVATE).getInt("font_pos", pos);
        switch (fontPos) {
            case 0:
                ContentPagerAdapter.fontSize = "22px";
                fontSizeText.setText("超大字体");
                break;

            case 1:
                ContentPagerAdapter.fontSize = "19px";
                fontSizeText.setText("大字体");
                break;

            case 2:
                ContentPagerAdapter.fontSize = "17px";
                fontSizeText.setText("普通字体");
                break;

            case 3:
                ContentPagerAdapter.fontSize = "15px";
                fontSizeText.setText("小字体");
                break;
        }

    }

    private View.OnClickListener clearCacheClickListener = new SettingClearCacheClickListener(this);
    
    final void clearCache() {
    	// Passing cacheHandler lets the background clear report back to this screen.
    	SettingService settingService = new SettingService(cacheHandler);
    	settingService.new ClearCache().execute();
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		// super is not called, so the default back handling is skipped and back only opens the
		// exit dialog. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HomeDialogs homeDialogs = new HomeDialogs(this);
			homeDialogs.showExitDialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.r_login://用户登录
				// Logs the user out and closes the settings screen.
				UserService userService = new UserService(this);
				userService.loginOut();
				finish();
				break;

			case R.id.newscenter:
				Intent intent = new Intent(this,MessageCenter.class);
				startActivity(intent);
				break;
			
			case R.id.r_opinion:
				//意见箱
				Intent intent3 = new Intent(this, Opinion.class);
				startActivity(intent3); 
				break;
				
			case R.id.r_size:		
				// Opens the font-size dialog. Its clicks are handled by
				// SettingDialogClickListener, which holds this activity.
				final SettingDialogClickListener listener = new SettingDialogClickListener(this);
				SettingService settingService = new SettingService();
				settingService.showFontSizeDialog(this, listener);
				break;
		}
	}

}
