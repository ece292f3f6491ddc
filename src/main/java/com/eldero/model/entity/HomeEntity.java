/*
 * Mutable, serializable holder for one home-screen entry: a set of scalar values plus a list of
 * ResourceEntity items. Most fields are public, so callers may read or assign them directly as
 * well as through the getters and setters, which only read or write with no checks. The
 * constructor guarantees the list starts empty rather than null. toString dumps every field,
 * including the whole list, for logging.
 */
package com.eldero.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeEntity implements Serializable{
	
	/**
	 * A fixed ID stops deserialization from failing on a recomputed class ID after edits. Changing
	 * a field's type still breaks old serialized data.
	 */
	private static final long serialVersionUID = 8081744817113570726L;
	public int i_id;
	public String vc_name;
	public String vc_info;
	public String vc_pic;
	public String vc_flag;
	public int i_orderid;
	public String vc_resids;
	/**
	 * vc_url is the only private field, so it can be reached only through getVc_url and setVc_url.
	 */
	private String vc_url;//页面链接
	public String showtype; //标题是新宋体、新黑体fix、fixed
	public String haveNew;//今日头条是否有最新内容
	/**
	 * Unset int fields read as 0 and unset String fields as null, so 0 cannot be told apart from
	 * "never set".
	 */
	public int hudongtype;
	public int restype;
	public int contenttype;
	public int channelType;
	public String isTry;//是否支持试用 为0支持 为1不支持
	public String infotype;
	public ArrayList<ResourceEntity> resList;
	
	/**
	 * resList is created here so that getResList and toString work on a fresh object without a
	 * null check.
	 */
	public HomeEntity() {
		super();
		resList =new ArrayList<ResourceEntity>() ;
	}
	
	/**
	 * 信息类别：wap、西湖杭州、平台访问量、吐槽、稿件征集
	 *
	 */
	public String getInfotype() {
		return infotype;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}

	/**
	 * 是否支持试用
	 * 为0支持
	 * 为1不支持
	 */
	public String getIsTry() {
		return isTry;
	}

	public void setIsTry(String isTry) {
		this.isTry = isTry;
	}

	public String getHaveNew() {
		return haveNew;
	}

	public void setHaveNew(String haveNew) {
		this.haveNew = haveNew;
	}

	/**
	 * 1.普通资源 2.网页
	 */
	public int getChannelType() {
		return channelType;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	//resType=1 0:搜索 3:专题   restype=2  100:全民快跑/1:政务/9:节能减碳/10：全景杭州/11:图说时政/13:发票公开 其他为肯定错误值
	public int getContenttype() {
		return contenttype;
	}
	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}
	public int getRestype() {
		return restype;
	}
	public void setRestype(int restype) {
		this.restype = restype;
	}
	public int getI_id() {
		return i_id;
	}
	public void setI_id(int i_id) {
		this.i_id = i_id;
	}
	public String getVc_name() {
		return vc_name;
	}
	public void setVc_name(String vc_name) {
		this.vc_name = vc_name;
	}
	public String getVc_info() {
		return vc_info;
	}
	public void setVc_info(String vc_info) {
		this.vc_info = vc_info;
	}
	public String getVc_pic() {
		return vc_pic;
	}
	public void setVc_pic(String vc_pic) {
		this.vc_pic = vc_pic;
	}
	public String getVc_flag() {
		return vc_flag;
	}
	public void setVc_flag(String vc_flag) {
		this.vc_flag = vc_flag;
	}
	public int getI_orderid() {
		return i_orderid;
	}
	public void setI_orderid(int i_orderid) {
		this.i_orderid = i_orderid;
	}
	public String getVc_resids() {
		return vc_resids;
	}
	public void setVc_resids(String vc_resids) {
		this.vc_resids = vc_resids;
	}
	/**
	 * Returns the live list, not a copy, so adding to it changes this entity.
	 */
	public ArrayList<ResourceEntity> getResList() {
		return resList;
	}
	/**
	 * Stores the caller's reference, so later changes to that list show up here. Passing null
	 * makes getResList return null.
	 */
	public void setResList(ArrayList<ResourceEntity> resList) {
		this.resList = resList;
	}
	public String getVc_url() {
		return vc_url;
	}
	public void setVc_url(String vc_url) {
		this.vc_url = vc_url;
	}
	public String getShowtype() {
		return showtype;
	}
	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}
	
	public int getHudongtype() {
		return hudongtype;
	}
	public void setHudongtype(int hudongtype) {
		this.hudongtype = hudongtype;
	}
	/**
	 * Each resList element is printed through its own toString, so output grows with the list
	 * size.
	 */
	@Override
	public String toString() {
		return "HomeEntity [i_id=" + i_id + ", vc_name=" + vc_name
				+ ", vc_info=" + vc_info + ", vc_pic=" + vc_pic + ", vc_flag="
				+ vc_flag + ", i_orderid=" + i_orderid + ", vc_resids="
				+ vc_resids + ", restype=" + restype + ", hudongtype="
				+ hudongtype + ", contenttype=" + contenttype + ", vc_url="
				+ vc_url + ", channelType=" + channelType + ", haveNew="
				+ haveNew + ", showtype=" + showtype + ", isTry=" + isTry
				+ ", infotype=" + infotype
				+ ", resList=" + resList + "]";
	}

}
