/*
 * Plain holder for one channel's ids, type, name, description, picture, flag and resource ids,
 * with a list of ResourceEntity objects attached through setResList.
 */
package com.eldero.model.entity;

import java.util.ArrayList;

/**
 * 频道
 */
public class ChannelEntity{
	private int i_id;
	private int i_orderid;
	private int vc_channelType;
	private String vc_channelname;
	private String vc_channelinfo;
	private String vc_channelpic;
	private String vc_flag;
	private String vc_resids;//频道下资源id，逗号分隔
	/**
	 * The whole list is replaced by setResList. Nothing here keeps it in step with the
	 * comma-separated ids in vc_resids.
	 */
	private ArrayList<ResourceEntity> resList;

	public int getI_id() {
		return i_id;
	}

	public void setI_id(int i_id) {
		this.i_id = i_id;
	}

	public int getI_orderid() {
		return i_orderid;
	}

	public void setI_orderid(int i_orderid) {
		this.i_orderid = i_orderid;
	}

	public int getVc_channelType() {
		return vc_channelType;
	}

	public void setVc_channelType(int vc_channelType) {
		this.vc_channelType = vc_channelType;
	}

	public String getVc_channelname() {
		return vc_channelname;
	}

	public void setVc_channelname(String vc_channelname) {
		this.vc_channelname = vc_channelname;
	}

	public String getVc_channelinfo() {
		return vc_channelinfo;
	}

	public String getVc_channelpic() {
		return vc_channelpic;
	}

	public String getVc_flag() {
		return vc_flag;
	}

	public String getVc_resids() {
		return vc_resids;
	}

	public void setVc_resids(String vc_resids) {
		this.vc_resids = vc_resids;
	}

	public void setResList(ArrayList<ResourceEntity> resList) {
		this.resList = resList;
	}
}
