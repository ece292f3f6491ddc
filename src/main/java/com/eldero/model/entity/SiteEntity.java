/*
 * Pairs a numeric site id with its display name; an unset id reads 0.
 */
package com.eldero.model.entity;

/**
 * 站点
 */
public class SiteEntity{
	private int siteId;
	private String siteName;

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}
