/*
 * Loads the forecast for the selected city on a background thread. The raw response is kept in
 * cachedCityCode, parsed into cityWeather, and then startWeatherTask is called.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.webapi.ApiUrls;
import com.eldero.model.dataparser.ParserWeather;
import com.eldero.platform.util.HttpUtil;

class WeatherLoadThread extends Thread {

    final WeatherActivity activity;

    WeatherLoadThread(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = ApiUrls.getInstance().getWeatherUrl(activity.selectedCityCode);
        activity.cachedCityCode = HttpUtil.httpGet(url);
        // The parser created here is reused by WeatherCurrentThread, which does not create one.
        activity.parser = new ParserWeather();
        activity.cityWeather = activity.parser.parserWeatherJson(activity.cachedCityCode);
        activity.startWeatherTask();
    }
}
