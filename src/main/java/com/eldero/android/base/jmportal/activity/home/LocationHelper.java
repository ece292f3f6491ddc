/*
 * Wraps the Baidu location client: the constructor builds the client, its options and a
 * LocationData, and startLocation configures and starts the client with a LocationReceiver. Each
 * fix is written into static fields shared by every instance and read elsewhere, for example by
 * SearchWebViewClient's route links, after which the handler receives what=2. Until the first fix
 * the coordinates are 0.0 and city and address are null.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.eldero.appcore.weather.CityCodeTable;

/**
 * 定位的帮助类
 * */
public class LocationHelper {
	
	LocationClient locationClient;
       
	LocationData locationData = null;  
	
	LocationClientOption locationOption;
	
	private Handler handler;
	
	public static double latitude;
	public static double longitude;
	public static String city;    //定位的城市
	public static String address;  //定位的位置
    /**
     * Holds its initial value until a fix arrives, then whatever CityCodeTable maps the derived
     * city to.
     */
    public static String cityCode = "101190101";   //定位的城市的code
    
    
    public LocationHelper(Context context,Handler handler){
    	
    	this.handler=handler;
    	
    	locationClient = new LocationClient(context);    
        locationOption = new LocationClientOption();
        locationData = new LocationData(); 
    }
    
    /**
     * Each call registers one more LocationReceiver on the same client; the options are applied
     * before start so the first fix uses them.
     */
    public void startLocation(){
    	locationOption.setAddrType("all");
    	locationOption.setPoiExtraInfo(true);
    	locationOption.setPriority(2);
    	locationClient.setLocOption(locationOption);
    	locationClient.registerLocationListener(new LocationReceiver());
    	locationClient.start();
    }
    
    public  class LocationReceiver implements BDLocationListener {
        @Override    
        public void onReceiveLocation(BDLocation location) {
        	if(location != null){
        		locationData.latitude = location.getLatitude();  
                locationData.longitude = location.getLongitude();  
                
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                
                //判断市名
      	    	String Longcity = location.getCity();
      	    	address = location.getAddrStr();
      	    	if(Longcity != null && !"".equals(Longcity)){
      	    		// Drops the last character of the reported city name, so a name of length n
      	    		// keeps its first n-1 characters; a missing or empty name falls back to a
      	    		// fixed default.
      	    		city = Longcity.substring(0, Longcity.length()-1);
      	    	}else{
      	    		city="\u5357\u4eac";
      	    	}
      	    	
      	    	cityCode = new CityCodeTable().getCityCodes().get(city);
      	    	
      	    	Message value = null;
      	    	
      	    	value = new Message();
    	    	value.what = 2;   //通知定位完成
    	    	// Sent on every fix, not only the first, so the handler may run many times.
    	    	handler.sendMessage(value);
                
        	}
        }
        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    
    public String getCityCode(){
    	return cityCode;
    }
}
