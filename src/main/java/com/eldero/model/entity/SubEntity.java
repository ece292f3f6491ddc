/*
 * One row of a subscribable-resource list: id, name, type codes, update time, link, remark,
 * picture and a subscribed flag. Every value is a string except resourceId, an int, and isSub, a
 * boolean.
 */
package com.eldero.model.entity;

/**
 * 可订阅的资源（资源订阅列表的一行）
 */
public class SubEntity{
	private int resourceId;
	private String resourceName;
	private String resourceType;
	/**
	 * A millisecond count held as text. Long.parseLong is needed before comparing or formatting
	 * it, and that call throws on a value that is not numeric.
	 */
	private String time;//更新时间（毫秒数字符串）
	private String url;
	private String showtype;
	private String hudongType;
	private String infotype;
	/**
	 * A string flag. Testing it with "1".equals(getHanSonCate()) makes a null value count as
	 * having no sub-category.
	 */
	private String hanSonCate;//"1"为有下级分类
	private String remark;
	private String resourcePic;
	/**
	 * Public and false by default. setSub writes the same field, and direct assignment also
	 * bypasses the setter.
	 */
	public boolean isSub;//是否已订阅

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public String getInfotype() {
		return infotype;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}

	public String getHanSonCate() {
		return hanSonCate;
	}

	public void setHanSonCate(String hanSonCate) {
		this.hanSonCate = hanSonCate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getResourcePic() {
		return resourcePic;
	}

	public void setResourcePic(String resourcePic) {
		this.resourcePic = resourcePic;
	}

	public void setSub(boolean isSub) {
		this.isSub = isSub;
	}
}
