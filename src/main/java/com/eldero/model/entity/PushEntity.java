/*
 * Minimal holder for a pushed message's info id and title, both strings.
 */
package com.eldero.model.entity;

/**
 * 推送下来的自定义消息
 */
public class PushEntity{
	private String infoId;
	private String infoTitle;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}
}
