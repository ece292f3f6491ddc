/*
 * Holds the detail fields of one push message as strings. It is Serializable, so each field type
 * must stay serializable, and the fixed serialVersionUID decides whether serialized copies can be
 * read back after the fields change.
 */
package com.eldero.model.entity;

import java.io.Serializable;

/**
 * 推送消息详情。放在通知的Intent里，所以可序列化。
 */
public class PushDetailsEntity implements Serializable{

	/**
	 * Must change if the field layout changes incompatibly; otherwise older serialized copies fail
	 * to deserialize or load with wrong data.
	 */
	private static final long serialVersionUID = 1L;
	private String infoId;
	private String infoTitle;
	private String classficationId;//分类id
	private String subtext;
	/**
	 * Time kept as raw text, with no format enforced here.
	 */
	private String infoTime;
	private String infoUrl;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getClassficationId() {
		return classficationId;
	}

	public void setClassficationId(String classficationId) {
		this.classficationId = classficationId;
	}

	public String getSubtext() {
		return subtext;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}

	public String getInfoTime() {
		return infoTime;
	}

	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}
}
