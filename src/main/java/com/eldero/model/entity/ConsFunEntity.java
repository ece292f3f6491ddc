/*
 * The fields have getters only, so their values arrive through Gson reflection and are never set
 * by code here.
 */
package com.eldero.model.entity;

/**
 * 站点功能开关，由Gson按站点状态里"function"的字段名填充。
 */
public class ConsFunEntity{
	private String resourceType;
	private String state;//0关闭 1试用
	private String hudongType;

	public String getResourceType() {
		return resourceType;
	}

	public String getState() {
		return state;
	}

	public String getHudongType() {
		return hudongType;
	}
}
