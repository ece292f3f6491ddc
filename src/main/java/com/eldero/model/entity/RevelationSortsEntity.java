/*
 * The fields have getters only, so Gson fills them by reflection and code here cannot set them.
 */
package com.eldero.model.entity;

/**
 * 爆料分类，由Gson按返回的字段名填充。
 */
public class RevelationSortsEntity{
	private int id;
	private String groupname;

	public int getId() {
		return id;
	}

	public String getGroupname() {
		return groupname;
	}
}
