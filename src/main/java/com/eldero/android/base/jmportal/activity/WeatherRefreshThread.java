package com.eldero.android.base.jmportal.activity;

import com.eldero.webapi.ApiUrls;
import com.eldero.model.dataparser.ParserWeather;
import com.eldero.platform.util.HttpUtil;

class WeatherRefreshThread extends Thread {

    final WeatherActivity activity;

    WeatherRefreshThread(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = ApiUrls.getInstance().getWeatherUrl(activity.selectedCityCode);
        activity.cachedCityCode = HttpUtil.httpGet(url);
        // Creates the parser like the other forecast threads. The city code is saved last, so an
        // exception before that keeps the previously saved code.
        activity.parser = new ParserWeather();
        activity.cityWeather = activity.parser
                .parserWeatherJson(activity.cachedCityCode);
        activity.startWeatherTask();
        activity.prefs.edit().putString("cityCode", activity.selectedCityCode).commit();
    }
}
