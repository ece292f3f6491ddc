/*
 * Read-only search result whose fields Gson sets by reflection, so an id absent from the reply
 * stays 0. Being Serializable, its field types must remain serializable.
 */
package com.eldero.model.entity;

import java.io.Serializable;

/**
 * 全文检索结果，由Gson按obt_jsearch返回的字段名填充。
 */
public class SearchEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String description;
	private String pubDate;
	private String link;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getLink() {
		return link;
	}
}
