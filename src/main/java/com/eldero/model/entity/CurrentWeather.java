/*
 * Holds one temperature string, which ParserWeather leaves empty when a reply fails.
 */
package com.eldero.model.entity;

/**
 * 实时天气
 */
public class CurrentWeather{
	private String temp;//当前气温

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}
}
