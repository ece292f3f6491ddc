/*
 * Shows today's weather and five following days for one city. On create it reads cityCode from the
 * Weimenhui preferences; "0" means no saved city, so a LocationHelper is started with
 * WeatherLocationHandler, while any other code is copied to selectedCityCode and WeatherLoadThread
 * is started; with no network only a toast is shown and the city search is hidden. A city chosen
 * in another screen comes back through onActivityResult and starts WeatherRefreshThread.
 * updateViews copies cityWeather and currentWeather, which must both be set first, into the views
 * and shows the search button again.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.LocationHelper;
import com.eldero.weekday.WeekdayMap;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dataparser.ParserWeather;
import com.eldero.model.entity.CityWeather;
import com.eldero.model.entity.CurrentWeather;
import com.eldero.platform.util.NetworkUtils;

import java.util.HashMap;

public class WeatherActivity extends Activity{
	private ImageView weatherIcon;
	private ImageView bottomIconOne;
	private ImageView bottomIconTwo;
	private ImageView bottomIconThree;
	private ImageView bottomIconFour;
	private ImageView bottomIconFive;
	private TextView searchView;	
	private TextView weatherTempView;
	private Button backButton;
	ParserWeather parser;
	CityWeather cityWeather;
	CurrentWeather currentWeather;
	Handler weatherHandler;
	private Handler locationHandler;
	/**
	 * City code set before WeatherLoadThread or WeatherRefreshThread is started.
	 */
	String selectedCityCode;
	String cachedCityCode;
	LocationHelper locator;
	SharedPreferences prefs;
	private String savedCityCode;
	private TextView cityNameView;
	private TextView dayView;
	private TextView todayTempView;
	private TextView bottomTempOne;
	private TextView bottomTempTwo;
	private TextView bottomTempThree;
	private TextView bottomTempFour;
	private TextView bottomTempFive;
	private TextView todayWeatherView;
	private TextView windView;
	private TextView weekView;
	private TextView weekOneView;
	private TextView weekTwoView;
	private TextView weekThreeView;
	private TextView weekFourView;
	private TextView weekFiveView;
	private TextView bottomWeatherOne;
	private TextView bottomWeatherTwo;
	private TextView bottomWeatherThree;
	private TextView bottomWeatherFour;
	private TextView bottomWeatherFive;
	public static int modeZero = 0;
	public static int modeOne = 1;
	public static int modeTwo = 2;
	public static int modeThree = 3;
	/**
	 * Static, so it keeps the last city shown by updateViews for the whole process, across
	 * instances.
	 */
	public static String cityName = "";
	/**
	 * Icon table indexed by the numeric icon codes in CityWeather: code "7" selects mimg7; there
	 * are 32 entries, so codes 0 to 31 pass the length check.
	 */
	private int[] weatherIconIds = {R.drawable.mimg0, R.drawable.mimg1, R.drawable.mimg2, R.drawable.mimg3,
			R.drawable.mimg4, R.drawable.mimg5, R.drawable.mimg6, R.drawable.mimg7, R.drawable.mimg8, R.drawable.mimg9, R.drawable.mimg10,
			R.drawable.mimg11, R.drawable.mimg12, R.drawable.mimg13, R.drawable.mimg14, R.drawable.mimg15, R.drawable.mimg16, R.drawable.mimg17, R.drawable.mimg18,
			R.drawable.mimg19, R.drawable.mimg20, R.drawable.mimg21, R.drawable.mimg22, R.drawable.mimg23, R.drawable.mimg24, R.drawable.mimg25, R.drawable.mimg26, R.drawable.mimg27, R.drawable.mimg28,
			R.drawable.mimg29, R.drawable.mimg30, R.drawable.mimg31};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(null);
		// Must come before setContentView, which Android enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather);
		prefs = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
		// The default "0" marks that no city was ever saved.
		savedCityCode = prefs.getString("cityCode", "0");
		initViews();
		// isNetworkAvailable decides between loading and the offline toast; the saved code only
		// matters when it returns true.
		if(NetworkUtils.isNetworkAvailable(this)){
			if("0".equals(savedCityCode)){
				System.out.println("走了weather 定位请求天气");
				startLocating();			
			}else{
				System.out.println("走了weather 用citycode请求天气");
				selectedCityCode = savedCityCode;
				new WeatherLoadThread(this).start();
			}	
		}else{
			// updateViews makes it visible again once data is shown.
			searchView.setVisibility(View.INVISIBLE);
			Toast.makeText(this, getString(R.string.bad_net_warning), Toast.LENGTH_LONG).show();
		}
		// Runs on both branches, so the buttons get listeners even with no network.
		setListeners();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so keys other than back get no
		// default handling here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			WeatherActivity.this.finish();
		}
		return false;
	}
	/**
	 * Binds every view field; it must run before setListeners and updateViews, which use these
	 * fields.
	 */
	private void initViews(){
		cityNameView = (TextView)findViewById(R.id.c_name);
		dayView = (TextView)findViewById(R.id.c_day);
		searchView = (TextView)findViewById(R.id.btn_search);
		backButton = (Button)findViewById(R.id.btn_back);
		weekView = (TextView)findViewById(R.id.c_week);
		weekOneView = (TextView)findViewById(R.id.text_week1);
		weekTwoView = (TextView)findViewById(R.id.text_week2);
		weekThreeView = (TextView)findViewById(R.id.text_week3);
		weekFourView = (TextView)findViewById(R.id.text_week4);
		weekFiveView = (TextView)findViewById(R.id.text_week5);
		todayTempView = (TextView)findViewById(R.id.c_temp_today);
		bottomTempOne = (TextView)findViewById(R.id.bottom_temp_one);
		bottomTempTwo = (TextView)findViewById(R.id.bottom_temp_two);
		bottomTempThree = (TextView)findViewById(R.id.bottom_temp_three);
		bottomTempFour = (TextView)findViewById(R.id.bottom_temp_four);
		bottomTempFive = (TextView)findViewById(R.id.bottom_temp_five);
		weatherIcon = (ImageView)findViewById(R.id.img_weather);
		bottomIconOne = (ImageView)findViewById(R.id.img_bottom_one);
		bottomIconTwo = (ImageView)findViewById(R.id.img_bottom_two);
		bottomIconThree = (ImageView)findViewById(R.id.img_bottom_three);
		bottomIconFour = (ImageView)findViewById(R.id.img_bottom_four);
		bottomIconFive = (ImageView)findViewById(R.id.img_bottom_five);
		todayWeatherView = (TextView)findViewById(R.id.c_weather_today);
		bottomWeatherOne = (TextView)findViewById(R.id.bottom_weather_one);
		bottomWeatherTwo = (TextView)findViewById(R.id.bottom_weather_two);
		bottomWeatherThree = (TextView)findViewById(R.id.bottom_weather_three);
		bottomWeatherFour = (TextView)findViewById(R.id.bottom_weather_four);
		bottomWeatherFive = (TextView)findViewById(R.id.bottom_weather_five);
		windView = (TextView)findViewById(R.id.c_wind_today);
		weatherTempView = (TextView)findViewById(R.id.weather_temp);
		
	}
	private void startLocating(){
		// A new handler and helper are made on each call, and startLocation begins the lookup.
		locationHandler = new WeatherLocationHandler(this);
		locator = new LocationHelper(this,locationHandler);
		locator.startLocation();
	}
	private void setListeners(){
		// Created here, which onCreate reaches only after any load thread has been started.
		weatherHandler = new WeatherCurrentHandler(this);
		searchView.setOnClickListener(new WeatherCitySelectClickListener(this));
		backButton.setOnClickListener(new WeatherCloseClickListener(this));
	}
	/**
	 * 启动天气请求线程
	 */
	final void startWeatherTask(){
		// Each call starts a new WeatherCurrentThread, even if one is still running.
		new WeatherCurrentThread(this).start();
	}
	/**
	 * 根据天气类 更新view 
	 */
	final void updateViews(){
		// Must run on the UI thread and only after cityWeather and currentWeather are set, since
		// both are dereferenced without checks.
		cityNameView.setText(cityWeather.getC_Name());
		dayView.setText(cityWeather.getC_Day());
		cityName = cityWeather.getC_Name();
		// Appending "" turns the temperature value into text, whatever its type.
		weatherTempView.setText(currentWeather.getTemp()+"");
		weekView.setText(cityWeather.getC_Week());
		setWeekdays(cityWeather.getC_Week());
		todayTempView.setText(cityWeather.getC_Temp_today());
		bottomTempOne.setText(cityWeather.getC_Temp_2());
		bottomTempTwo.setText(cityWeather.getC_Temp_3());
		bottomTempThree.setText(cityWeather.getC_Temp_4());
		bottomTempFour.setText(cityWeather.getC_Temp_5());
		bottomTempFive.setText(cityWeather.getC_Temp_6());
		// Each icon code is skipped when null or empty; otherwise it must be a decimal number, and
		// a code of 32 or more leaves the previous image in place. Example: "3" shows mimg3.
		if(cityWeather.getC_img_today() !=null && !"".equals(cityWeather.getC_img_today())){
			int iconid = Integer.parseInt(cityWeather.getC_img_today());
			if(iconid < weatherIconIds.length){
				weatherIcon.setImageDrawable(getResources().getDrawable(this.weatherIconIds[iconid]));
			}	
		}
		if(cityWeather.getC_img_2() !=null && !"".equals(cityWeather.getC_img_2())){
			int iconid = Integer.parseInt(cityWeather.getC_img_2());
			if(iconid < weatherIconIds.length){
				bottomIconOne.setImageDrawable(getResources().getDrawable(this.weatherIconIds[iconid]));
			}	
		}
		if(cityWeather.getC_img_3() !=null && !"".equals(cityWeather.getC_img_3())){
			int iconid = Integer.parseInt(cityWeather.getC_img_3());
			if(iconid < weatherIconIds.length){
				bottomIconTwo.setImageDrawable(getResources().getDrawable(this.weatherIconIds[iconid]));
			}	
		}
		if(cityWeather.getC_img_4() !=null && !"".equals(cityWeather.getC_img_4())){
			int iconid = Integer.parseInt(cityWeather.getC_img_4());
			if(iconid < weatherIconIds.length){
				bottomIconThree.setImageDrawable(getResources().getDrawable(this.weatherIconIds[iconid]));
			}	
		}
		if(cityWeather.getC_img_5() !=null && !"".equals(cityWeather.getC_img_5())){
			int iconid = Integer.parseInt(cityWeather.getC_img_5());
			if(iconid < weatherIconIds.length){
				bottomIconFour.setImageDrawable(getResources().getDrawable(this.weatherIconIds[iconid]));
			}		
		}
		if(cityWeather.getC_img_6() !=null && !"".equals(cityWeather.getC_img_6())){
			int iconid = Integer.parseInt(cityWeather.getC_img_6());
			if(iconid < weatherIconIds.length){
				bottomIconFive.setImageDrawable(getResources().getDrawable(this.weatherIconIds[iconid]));
			}		
		}
		windView.setText(cityWeather.getC_wind_today());
		todayWeatherView.setText(cityWeather.getC_Weather_today());
		bottomWeatherOne.setText(cityWeather.getC_Weather_2());
		bottomWeatherTwo.setText(cityWeather.getC_Weather_3());
		bottomWeatherThree.setText(cityWeather.getC_Weather_4());
		bottomWeatherFour.setText(cityWeather.getC_Weather_5());
		bottomWeatherFive.setText(cityWeather.getC_Weather_6());
		// Shown again here after being hidden in the offline path of onCreate.
		searchView.setVisibility(View.VISIBLE);
	}   
	/**
	 * WeekdayMap is used both ways: the weekday text gives today's code, and codes 0 to 6 give the
	 * labels for the next five days. With code 5 the labels come from keys "6", "0", "1", "2" and
	 * "3"; an unknown weekday counts as code 0.
	 */
	private void setWeekdays(String week){
		HashMap<String,String> weekMap = new WeekdayMap().getWeekdayMap();
		int todaycode = weekMap.get(week)!=null?Integer.parseInt(weekMap.get(week)):0;
		weekOneView.setText(weekMap.get(String.valueOf((todaycode + 1) % 7)));
		weekTwoView.setText(weekMap.get(String.valueOf((todaycode + 2) % 7)));
		weekThreeView.setText(weekMap.get(String.valueOf((todaycode + 3) % 7)));
		weekFourView.setText(weekMap.get(String.valueOf((todaycode + 4) % 7)));
		weekFiveView.setText(weekMap.get(String.valueOf((todaycode + 5) % 7)));
	}  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// requestCode is ignored, so any RESULT_OK result with data is taken as a city choice;
		// without a connection the new code is stored but nothing is reloaded.
		if(resultCode==RESULT_OK && intent!=null){
			selectedCityCode = intent.getStringExtra("cityCode");
			if(NetworkUtils.isNetworkConnected(this)){
				new WeatherRefreshThread(this).start();
			}
		}
	}
}
