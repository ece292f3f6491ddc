/*
 * Plain holder for one set of text values, kept in private fields and read or written only through
 * paired getters and setters that do no checking or conversion.
 */
package com.eldero.model.entity;

public class OpinionJsonParser {
	
	/**
	 * Every field, including the i_ ones, is typed String, so callers must parse any numeric value
	 * themselves. Each stays null until its setter runs, since there is no constructor that fills
	 * them.
	 */
	private String i_id;

	private String i_siteid;

	private String i_clienttype;

	private String i_state;

	private String vc_devicecode;

	private String c_contact;

	private String vc_userloginname;

	private String vc_feedback;
	
	/**
	 * Kept as raw text with no date parsing, so comparing two values compares strings, not times.
	 */
	private String vc_createtime;

	public String getI_id() {
		return i_id;
	}

	/**
	 * Setters store any value unchanged, including null or an empty string.
	 */
	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getI_siteid() {
		return i_siteid;
	}

	public void setI_siteid(String i_siteid) {
		this.i_siteid = i_siteid;
	}

	public String getI_clienttype() {
		return i_clienttype;
	}

	public void setI_clienttype(String i_clienttype) {
		this.i_clienttype = i_clienttype;
	}

	public String getI_state() {
		return i_state;
	}

	public void setI_state(String i_state) {
		this.i_state = i_state;
	}

	public String getVc_devicecode() {
		return vc_devicecode;
	}

	public void setVc_devicecode(String vc_devicecode) {
		this.vc_devicecode = vc_devicecode;
	}

	public String getC_contact() {
		return c_contact;
	}

	public void setC_contact(String c_contact) {
		this.c_contact = c_contact;
	}

	public String getVc_userloginname() {
		return vc_userloginname;
	}

	public void setVc_userloginname(String vc_userloginname) {
		this.vc_userloginname = vc_userloginname;
	}

	public String getVc_feedback() {
		return vc_feedback;
	}

	public void setVc_feedback(String vc_feedback) {
		this.vc_feedback = vc_feedback;
	}

	public String getVc_createtime() {
		return vc_createtime;
	}

	public void setVc_createtime(String vc_createtime) {
		this.vc_createtime = vc_createtime;
	}
	
	
}
