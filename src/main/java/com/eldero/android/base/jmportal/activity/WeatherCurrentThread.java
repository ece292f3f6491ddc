/*
 * Fetches the real-time weather for the selected city on a background thread. It parses the result
 * into currentWeather and then posts modeZero so the views update.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Message;

import com.eldero.webapi.ApiUrls;
import com.eldero.platform.util.HttpUtil;

class WeatherCurrentThread extends Thread {

    final WeatherActivity activity;

    WeatherCurrentThread(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String jsonCurrent = HttpUtil.httpGet(ApiUrls.getInstance()
                .getWeatherRealtimeUrl(activity.selectedCityCode));
        // activity.parser must already be set by one of the forecast-loading threads, or this call
        // throws.
        activity.currentWeather = activity.parser
                .parserCurrentWeatherJson(jsonCurrent);
        Message msg = new Message();
        msg.what = WeatherActivity.modeZero;
        activity.weatherHandler.sendMessage(msg);
    }
}
