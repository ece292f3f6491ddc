/*
 * Parses resource catalog and search replies into SubEntity lists, and site guide data into
 * SiteEntity lists. A resource is marked subscribed when ResourceData already holds its id, so
 * parsing also reads the local database. The static havemore keeps the page flag from the most
 * recent catalog or search parse. JSON errors are thrown to the caller.
 */
package com.eldero.model.dataparser;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.entity.SiteEntity;
import com.eldero.model.entity.SubEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析可订阅资源目录、搜索结果和站点列表
 * 目录/搜索：{"havemore":"1","resource":[{"resourceId":1,"resourceName":"","resourceType":"",
 * "time":"毫秒数","url":"","showtype":"","hudongType":"","infotype":"","hasSonCate":"0|1",
 * "remark":"","resourcePic":""}]}
 * 站点（siteguide.txt）：{"sites":[{"siteId":15,"siteName":""}]}
 */
public class ParserResSub {

	/**
	 * "1"为还有下一页
	 */
	public static String havemore = "0";

	/**
	 * 订阅目录的一页
	 */
	public static ArrayList<SubEntity> parserInfo(String json, int page) throws JSONException {
		// page is not used, so a catalog page parses exactly like a search result.
		return parserInfoSearch(json);
	}

	/**
	 * 按名称搜索到的资源
	 */
	public static ArrayList<SubEntity> parserInfoSearch(String json) throws JSONException {
		ArrayList<SubEntity> list = new ArrayList<SubEntity>();
		JSONObject jsonObject = new JSONObject(json);
		// havemore is set before the resource array is read, so it changes even if parsing then
		// throws.
		havemore = jsonObject.optString("havemore", "0");
		JSONArray jArray = jsonObject.getJSONArray("resource");
		// One ResourceData is created per parse and queried once for each resource.
		ResourceData resourceData = new ResourceData(WeimenHuApp.appContext);
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			SubEntity entity = new SubEntity();
			// resourceId is a required integer. A missing or non-numeric value throws
			// JSONException, and no list is returned.
			entity.setResourceId(obj.getInt("resourceId"));
			entity.setResourceName(obj.optString("resourceName", ""));
			entity.setResourceType(obj.optString("resourceType", ""));
			entity.setTime(obj.optString("time", ""));
			entity.setUrl(obj.optString("url", ""));
			entity.setShowtype(obj.optString("showtype", ""));
			entity.setHudongType(obj.optString("hudongType", ""));
			entity.setInfotype(obj.optString("infotype", ""));
			entity.setHanSonCate(obj.optString("hasSonCate", "0"));
			entity.setRemark(obj.optString("remark", ""));
			entity.setResourcePic(obj.optString("resourcePic", ""));
			// 本地已有该资源即为已订阅
			entity.setSub(resourceData.isExist(entity.getResourceId()));
			list.add(entity);
		}
		return list;
	}

	/**
	 * 站点列表
	 */
	public static ArrayList<SiteEntity> parserSites(String json) throws JSONException {
		ArrayList<SiteEntity> list = new ArrayList<SiteEntity>();
		JSONArray jArray = new JSONObject(json).getJSONArray("sites");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			SiteEntity site = new SiteEntity();
			// siteId is required as well, so one bad site entry makes the whole list fail.
			site.setSiteId(obj.getInt("siteId"));
			site.setSiteName(obj.optString("siteName", ""));
			list.add(site);
		}
		return list;
	}
}
