/*
 * One message-centre entry holding an id, title, time, summary, type code, attachment URLs and
 * link. Because it is Serializable, every field type, including the ArrayList of strings, must
 * stay serializable.
 */
package com.eldero.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息中心的一条推送消息。随列表经Intent传递，所以可序列化。
 */
public class PushListEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String infoId;
	private String infoTitle;
	private String infotime;//消息时间（毫秒数字符串）
	private String subText;
	/**
	 * The type code is a string, so compare it with equals("1") rather than ==.
	 */
	private String infoType;//1资讯 2视频 3音频 4图集
	/**
	 * Stored by reference: setImgUrls keeps the caller's list and getImgUrls returns that same
	 * list, so edits on either side show up in the entity. It stays null until set.
	 */
	private ArrayList<String> imgUrls;//附件地址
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

	public String getInfotime() {
		return infotime;
	}

	public void setInfotime(String infotime) {
		this.infotime = infotime;
	}

	public String getSubText() {
		return subText;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public ArrayList<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(ArrayList<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}
}
