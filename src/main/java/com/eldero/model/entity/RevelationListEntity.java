/*
 * Holds one revelation as ParserRevelationList fills it: an int id plus string fields that stay
 * null when the reply omits a key or sends JSON null. It is Serializable, so its field types must
 * stay serializable.
 */
package com.eldero.model.entity;

import java.io.Serializable;

/**
 * 爆料条目。随列表经Intent传递，所以可序列化。
 */
public class RevelationListEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String content;
	private String createtime;
	private String picpath;
	private String audiopath;
	private String videopath;
	private String address;
	/**
	 * May be null when the key is missing, so test it with "1".equals(audit).
	 */
	private String audit;//"1"为已审核
	/**
	 * Null when the reply carries no comment, because the parser keeps missing keys null.
	 */
	private String comment;//官方回复

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getAudiopath() {
		return audiopath;
	}

	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAudit() {
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
