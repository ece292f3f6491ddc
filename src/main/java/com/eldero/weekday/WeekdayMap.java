/*
 * Returns a new two-way map on each call: the keys "0" to "6" give Chinese weekday names starting
 * from Monday, and each name maps back to its index string.
 */
package com.eldero.weekday;

import java.util.HashMap;

public class WeekdayMap {
	
	public HashMap<String, String> getWeekdayMap(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("0", "星期一");
		map.put("1", "星期二");
		map.put("2", "星期三");
		map.put("3", "星期四");
		map.put("4", "星期五");
		map.put("5", "星期六");
		map.put("6", "星期日");
		map.put("星期一", "0");
		map.put("星期二", "1");
		map.put("星期三", "2");
		map.put("星期四", "3");
		map.put("星期五", "4");
		map.put("星期六", "5");
		map.put("星期日", "6");
		return map;
	}

}
