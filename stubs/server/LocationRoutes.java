package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Map;

/**
 * 替身服务器：天气与场景模式的接口。
 * 天气两台主机（m.weather.com.cn 的六天预报 /data/代码.html、www.weather.com.cn 的实时天气 /data/sk/代码.html）
 * 经 AppConfig.serverUrl 都指到这里；按请求的城市代码，由 location_weather.json 的基准气温和今天的日期算出预报，
 * 数据里没有的代码没有这个页面（404），和天气服务器一样。
 * 场景模式的子栏目（obt_son_cate_2.8.jsp）取自 location_scenes.json，没有子栏目的答空列表。
 */
final class LocationRoutes {

	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	private LocationRoutes() {
	}

	static void register(final StubServer s) {
		JsonObject cities;
		try {
			cities = s.obj("location_weather.json").getAsJsonObject("cities");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// 接口按路径最后一段登记，所以每个城市代码登记一次；路径里有 /sk/ 的是实时天气
		for (Map.Entry<String, JsonElement> city : cities.entrySet()) {
			final String code = city.getKey();
			s.route(code + ".html", req -> {
				JsonObject data = s.obj("location_weather.json");
				boolean realtime = req.exchange.getRequestURI().getPath().contains("/sk/");
				JsonObject o = new JsonObject();
				o.add("weatherinfo", realtime ? current(data, code, LocalDate.now(ZONE), LocalTime.now(ZONE))
						: forecast(data, code, LocalDate.now(ZONE)));
				req.json(o);
			});
		}
		s.route("obt_son_cate_2.8.jsp", req -> {
			int parent = req.intParam("resourceId", -1);
			JsonArray list = new JsonArray();
			for (JsonElement e : s.obj("location_scenes.json").getAsJsonArray("cates")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("parid").getAsInt() == parent) {
					JsonObject o = c.deepCopy();
					o.remove("image");
					o.addProperty("cateimgUrl", s.fileUrl(c.get("image").getAsString()));
					list.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("resource", list);
			req.json(o);
		});
	}

	/** 六天预报：city、cityid、date_y、week、temp1~6（高温~低温）、weather1~6、wind1~6、img1~12（每天白天、夜间，夜间 99 表示同白天） */
	static JsonObject forecast(JsonObject data, String code, LocalDate today) {
		JsonArray city = data.getAsJsonObject("cities").getAsJsonArray(code);
		JsonObject o = new JsonObject();
		o.addProperty("city", city.get(0).getAsString());
		o.addProperty("cityid", code);
		o.addProperty("date_y", today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
		o.addProperty("week", WEEK[today.getDayOfWeek().getValue() - 1]);
		for (int i = 0; i < 6; i++) {
			int[] day = day(data, code, today, i);
			JsonArray weather = data.getAsJsonArray("weathers").get(day[0]).getAsJsonArray();
			o.addProperty("temp" + (i + 1), day[1] + "℃~" + day[2] + "℃");
			o.addProperty("weather" + (i + 1), weather.get(0).getAsString());
			o.addProperty("wind" + (i + 1), data.getAsJsonArray("winds").get(day[3]).getAsString());
			o.addProperty("img" + (2 * i + 1), weather.get(1).getAsString());
			o.addProperty("img" + (2 * i + 2), "99");
		}
		return o;
	}

	/** 实时天气：气温在今天的低温与高温之间，14 点最高，2 点最低 */
	static JsonObject current(JsonObject data, String code, LocalDate today, LocalTime now) {
		// The current reading is worked out from the hour and not measured, as a live weather
		// service would report it. For example, at 8 o'clock hours is |8-14| = 6, so temp = low +
		// (high-low)*6/12, halfway between today's low and high; at 2 o'clock hours is min(12, 12)
		// = 12, which gives the low.
		int[] day = day(data, code, today, 0);
		String wind = data.getAsJsonArray("winds").get(day[3]).getAsString();
		int split = wind.indexOf("风") + 1;
		int hours = Math.abs(now.getHour() - 14);
		hours = Math.min(hours, 24 - hours);
		JsonObject o = new JsonObject();
		o.addProperty("city", data.getAsJsonObject("cities").getAsJsonArray(code).get(0).getAsString());
		o.addProperty("cityid", code);
		o.addProperty("temp", String.valueOf(day[2] + (day[1] - day[2]) * (12 - hours) / 12));
		o.addProperty("WD", wind.substring(0, split));
		o.addProperty("WS", wind.substring(split));
		o.addProperty("time", String.format("%02d:%02d", now.getHour(), now.getMinute()));
		return o;
	}

	/** 今天起第 i 天：{天气序号, 高温, 低温, 风向序号}，由城市代码与日期决定 */
	private static int[] day(JsonObject data, String code, LocalDate today, int i) {
		JsonArray city = data.getAsJsonObject("cities").getAsJsonArray(code);
		// The day's weather, temperatures and wind come only from a fixed mix of the city code and
		// the date, so the same city and day always give the same values. A real weather service
		// gives forecasts instead; here highs vary by at most 2 and lows by at most 1 around the
		// base values.
		int seed = (int) ((Long.parseLong(code) % 9973 * 7 + (today.toEpochDay() + i) * 37) % 997);
		return new int[] { seed % data.getAsJsonArray("weathers").size(), city.get(1).getAsInt() + seed % 5 - 2,
				city.get(2).getAsInt() + seed % 3 - 1, seed % data.getAsJsonArray("winds").size() };
	}
}
