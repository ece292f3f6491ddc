/*
 * Reads the weatherinfo object from a forecast or current-weather reply and copies its values into
 * CityWeather or CurrentWeather. Both parse methods go through getWeatherInfo, which turns any
 * failure into an empty JSONObject. Neither method throws, and every optString call on a missing
 * key yields an empty string.
 */
package com.eldero.model.dataparser;

import com.eldero.model.entity.CityWeather;
import com.eldero.model.entity.CurrentWeather;

import org.json.JSONObject;

/**
 * 天气数据解析。两个接口都返回 {"weatherinfo":{...}}：
 * 六天预报读 city、date_y、week、temp1~temp6、weather1~weather6、wind1，图标每天两个（白天、夜间），
 * 取白天的 img1、img3、img5、img7、img9、img11；实时天气读 temp。
 * 请求失败（null）或无法解析时，返回各项为空串的对象。
 */
public class ParserWeather {

	/**
	 * 解析六天天气预报
	 */
	public CityWeather parserWeatherJson(String json) {
		JSONObject info = getWeatherInfo(json);
		CityWeather weather = new CityWeather();
		weather.setC_Name(info.optString("city"));
		weather.setC_Day(info.optString("date_y"));
		weather.setC_Week(info.optString("week"));
		weather.setC_Temp_today(info.optString("temp1"));
		weather.setC_Temp_2(info.optString("temp2"));
		weather.setC_Temp_3(info.optString("temp3"));
		weather.setC_Temp_4(info.optString("temp4"));
		weather.setC_Temp_5(info.optString("temp5"));
		weather.setC_Temp_6(info.optString("temp6"));
		weather.setC_Weather_today(info.optString("weather1"));
		weather.setC_Weather_2(info.optString("weather2"));
		weather.setC_Weather_3(info.optString("weather3"));
		weather.setC_Weather_4(info.optString("weather4"));
		weather.setC_Weather_5(info.optString("weather5"));
		weather.setC_Weather_6(info.optString("weather6"));
		weather.setC_wind_today(info.optString("wind1"));
		// Day n reads key img(2n-1): today uses img1, and day 4 (c_img_4) uses img7.
		weather.setC_img_today(info.optString("img1"));
		weather.setC_img_2(info.optString("img3"));
		weather.setC_img_3(info.optString("img5"));
		weather.setC_img_4(info.optString("img7"));
		weather.setC_img_5(info.optString("img9"));
		weather.setC_img_6(info.optString("img11"));
		return weather;
	}

	/**
	 * 解析实时天气
	 */
	public CurrentWeather parserCurrentWeatherJson(String json) {
		CurrentWeather weather = new CurrentWeather();
		weather.setTemp(getWeatherInfo(json).optString("temp"));
		return weather;
	}

	private JSONObject getWeatherInfo(String json) {
		try {
			// Any exception, from text that cannot be parsed or from a reply without weatherinfo,
			// falls through to the empty object below.
			return new JSONObject(json).getJSONObject("weatherinfo");
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
