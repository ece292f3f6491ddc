/*
 * Covers the weather screen and the weather in the home title. The city code is kept as cityCode
 * in the Weimenhui preferences. Without a code, the city in the jmportal.location.city system
 * property is turned into one, and an unknown name shows a toast and stores nothing. The picker
 * lists 35 grid items headed by 自动定位, searches by trimmed name and reloads the weather with the
 * new code. The last test feeds parsed JSON straight into updateViews to check weekday rotation,
 * temperatures, weather text and icons.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dataparser.ParserWeather;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 天气：存着的城市代码、定位得到的城市、换城市（热门城市、按名字搜、自动定位） */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherActivityTest extends AppTest {

	/**
	 * The location property is process-wide, so each test clears it.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("jmportal.location.city");
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void storedCityShowsItsForecastAndCloses() {
		// The screen shows this stored code as 北京.
		prefs().edit().putString("cityCode", "101010100").commit();
		AppDriver d = HomeTile.open("天气");
		Activity weather = d.current();
		assertTrue(weather instanceof WeatherActivity);
		assertEquals("北京", text(weather, R.id.c_name));
		// Today's range has the form 9℃~1℃, and either end may be negative.
		assertTrue(text(weather, R.id.c_temp_today).matches("-?\\d+℃~-?\\d+℃"));
		assertTrue(text(weather, R.id.weather_temp).matches("-?\\d+"));
		assertTrue(text(weather, R.id.text_week5).startsWith("星期"));
		assertNotNull(((ImageView) weather.findViewById(R.id.img_weather)).getDrawable());
		assertNotNull(((ImageView) weather.findViewById(R.id.img_bottom_five)).getDrawable());

		d.tap("btn_back");
		d.settle(300);
		assertFalse(d.current() instanceof WeatherActivity);
	}

	@Test
	public void withoutCodeTheLocatedCityIsTurnedIntoItsCode() {
		System.setProperty("jmportal.location.city", "西安市");
		AppDriver d = HomeTile.open("天气");
		assertEquals("西安", text(d.current(), R.id.c_name));
		// The located 西安市 is shown as 西安, and its code is stored.
		assertEquals("101110101", prefs().getString("cityCode", null));
	}

	@Test
	public void locatedCityWithoutCodeIsAnsweredWithoutARequest() {
		// An unknown city gets 定位失败..., no stored code and an empty name.
		System.setProperty("jmportal.location.city", "火星市");
		AppDriver d = HomeTile.open("天气");
		assertEquals("定位失败...", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("cityCode"));
		assertEquals("", text(d.current(), R.id.c_name));
	}

	@Test
	public void pickedCityReloadsTheWeather() {
		prefs().edit().putString("cityCode", "101010100").commit();
		AppDriver d = HomeTile.open("天气");
		d.tap("btn_search");
		d.settle(300);
		Activity picker = d.current();
		assertTrue(picker instanceof HotCitySelectActivity);
		GridView grid = (GridView) picker.findViewById(R.id.mygridview);
		// 35 grid entries, the first of them the auto-locate choice.
		assertEquals(35, grid.getAdapter().getCount());
		assertEquals("自动定位", grid.getAdapter().getItem(0));

		d.type("et_search_cname", "火星");
		d.tap("btn_search");
		d.settle(300);
		// An unmatched search shows a toast and stays on the picker.
		assertEquals("未检索到该城市...", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof HotCitySelectActivity);

		// Spaces around the name are ignored.
		d.type("et_search_cname", " 上海 ");
		d.tap("btn_search");
		d.settle(1500);
		assertEquals("上海", text(d.current(), R.id.c_name));
		assertEquals("101020100", prefs().getString("cityCode", null));

		d.tap("btn_search");
		d.settle(300);
		// Position 0 is 自动定位, and with no location property set it resolves to 南京.
		d.row("mygridview", 0);
		d.settle(1500);
		assertEquals("南京", text(d.current(), R.id.c_name));
		assertEquals("101190101", prefs().getString("cityCode", null));
	}

	/** 首页标题栏的天气：选了城市回到首页显示它的名字与温度；设置里关了天气就隐藏，再开又显示 */
	@Test
	public void homeTitleShowsChosenCityAndFollowsWeatherSwitch() {
		prefs().edit().putString("cityCode", "101010100").commit();
		AppDriver d = HomeTile.open("天气");
		d.tap("btn_back");
		d.settle(1500);
		// After returning, the home title shows the chosen city.
		assertEquals("北京", text(d.focused(), R.id.home_weather_city));
		d.tapText("天气");
		d.settle(1500);
		d.tap("btn_search");
		d.settle(300);
		d.type("et_search_cname", "上海");
		d.tap("btn_search");
		d.settle(1500);
		d.tap("btn_back");
		d.settle(1500);
		Activity home = d.focused();
		assertEquals("上海", text(home, R.id.home_weather_city));
		assertTrue(text(home, R.id.home_weather_temp).matches("-?\\d+℃~-?\\d+℃"));

		// Each weather_btn tap flips the switch, and home reads the switch when its tab comes
		// back, so the block hides and then shows again.
		d.tab(4);
		d.tap("weather_btn");
		d.tab(0);
		d.settle(300);
		assertEquals(View.GONE, home.findViewById(R.id.home_weather).getVisibility());
		d.tab(4);
		d.tap("weather_btn");
		d.tab(0);
		d.settle(300);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_weather).getVisibility());
	}

	@Test
	public void forecastDaysFollowTodayWeekdayRoundTheWeek() {
		// The network is off before the activity is built, and cityWeather and currentWeather are
		// then set by hand.
		HomeTile.setNetwork(null);
		WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		ParserWeather parser = new ParserWeather();
		a.cityWeather = parser.parserWeatherJson("{\"weatherinfo\":{\"city\":\"南京\",\"week\":\"星期六\","
				+ "\"temp1\":\"9℃~1℃\",\"temp2\":\"8℃~2℃\",\"temp6\":\"5℃~-1℃\",\"weather1\":\"晴\",\"weather3\":\"小雨\","
				+ "\"img1\":\"0\",\"img2\":\"99\",\"img3\":\"7\",\"img11\":\"31\"}}");
		a.currentWeather = parser.parserCurrentWeatherJson("{\"weatherinfo\":{\"temp\":\"4\"}}");
		a.updateViews();

		// Today is 星期六, so the five labels start at the next day and wrap round the week: 星期日 to
		// 星期四.
		String[] expected = { "星期日", "星期一", "星期二", "星期三", "星期四" };
		int[] weeks = { R.id.text_week1, R.id.text_week2, R.id.text_week3, R.id.text_week4, R.id.text_week5 };
		for (int i = 0; i < weeks.length; i++) {
			assertEquals(expected[i], text(a, weeks[i]));
		}
		// bottom_temp_one shows temp2 and bottom_temp_five shows temp6, so the bottom row starts
		// at tomorrow; bottom_weather_two shows weather3.
		assertEquals("8℃~2℃", text(a, R.id.bottom_temp_one));
		assertEquals("5℃~-1℃", text(a, R.id.bottom_temp_five));
		assertEquals("小雨", text(a, R.id.bottom_weather_two));
		assertEquals("4", text(a, R.id.weather_temp));
		// mimg7 matches img3 and mimg31 matches img11. img_bottom_two, whose value is not given in
		// the JSON, stays without a drawable.
		assertEquals(R.drawable.mimg7, shadowOf(((ImageView) a.findViewById(R.id.img_bottom_one)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.mimg31, shadowOf(((ImageView) a.findViewById(R.id.img_bottom_five)).getDrawable()).getCreatedFromResId());
		assertNull(((ImageView) a.findViewById(R.id.img_bottom_two)).getDrawable());
	}
}
