/*
 * Loads the forecast for a city found by location. It does the same fetch, parse and
 * startWeatherTask sequence as WeatherLoadThread, reaching the activity through the handler. The
 * city code is not saved here because WeatherLocationHandler already saved it.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.webapi.ApiUrls;
import com.eldero.model.dataparser.ParserWeather;
import com.eldero.platform.util.HttpUtil;

class WeatherLocationLoadThread extends Thread {

    final WeatherLocationHandler handler;

    WeatherLocationLoadThread(WeatherLocationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        String url = ApiUrls.getInstance().getWeatherUrl(handler.activity.selectedCityCode);
        handler.activity.cachedCityCode = HttpUtil.httpGet(url);
        handler.activity.parser = new ParserWeather();
        handler.activity.cityWeather = handler.activity.parser
                .parserWeatherJson(handler.activity.cachedCityCode);
        handler.activity.startWeatherTask();
    }
}
