/*
 * Turns a push list reply into PushListEntity objects and records in the static havemore whether
 * another page follows. havemore is reset to 0 at the start of every parse and set only after the
 * whole list has parsed. A failed or timed-out load therefore reads as having no more pages.
 */
package com.eldero.model.dataparser;

import com.eldero.model.entity.PushListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析推送消息列表（obt_push_classfication_infolog.jsp）
 * {"havemore":1,"list":[{"infoId":"","infoTitle":"","infotime":"毫秒数","subText":"",
 * "infoType":"1|2|3|4","imgUrls":["..."],"infoUrl":""}]}
 */
public class ParserPushList {

	/**
	 * 1为还有下一页
	 */
	public static int havemore;

	/**
	 * 超时（"outime"）或解析不了时返回空列表
	 */
	public ArrayList<PushListEntity> parserPushListJson(String json) {
		ArrayList<PushListEntity> list = new ArrayList<PushListEntity>();
		havemore = 0;
		if ("outime".equals(json)) {
			return list;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				PushListEntity entity = new PushListEntity();
				entity.setInfoId(obj.getString("infoId"));
				entity.setInfoTitle(obj.optString("infoTitle"));
				entity.setInfotime(obj.optString("infotime"));
				entity.setSubText(obj.optString("subText"));
				entity.setInfoType(obj.optString("infoType"));
				ArrayList<String> imgUrls = new ArrayList<String>();
				JSONArray urls = obj.optJSONArray("imgUrls");
				// A missing imgUrls array leaves an empty image list rather than null.
				for (int j = 0; urls != null && j < urls.length(); j++) {
					imgUrls.add(urls.getString(j));
				}
				entity.setImgUrls(imgUrls);
				entity.setInfoUrl(obj.optString("infoUrl"));
				list.add(entity);
			}
			// optInt gives 0 when havemore is absent.
			havemore = jsonObject.optInt("havemore");
		} catch (JSONException e) {
			e.printStackTrace();
			// One malformed item, such as one missing infoId, discards the whole page rather than
			// just that item.
			list.clear();
		}
		return list;
	}

}
