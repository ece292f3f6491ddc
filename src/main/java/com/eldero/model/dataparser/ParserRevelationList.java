/*
 * Turns a revelation-list JSON reply into RevelationListEntity objects and records in a static
 * flag whether the server reports another page. The flag is written only after every entry has
 * parsed, so a JSONException from a bad entry or a missing "list" leaves the previous value in
 * place. Read haveMore right after parserRevelationList returns, because any later call overwrites
 * it.
 */
package com.eldero.model.dataparser;

import com.eldero.model.entity.RevelationListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析爆料列表（list.do / mylist.do）
 * {"havemore":1,"list":[{"id":1,"title":"","content":"","createtime":"yyyy-MM-dd HH:mm:ss",
 * "picpath":"","audiopath":"","videopath":"","address":"","audit":"1","comment":""}]}
 * 没有的字段不写（或为null），条目中对应的值即为null
 */
public class ParserRevelationList {

	/**
	 * 是否还有下一页（havemore为1）
	 */
	public static boolean haveMore;

	public static ArrayList<RevelationListEntity> parserRevelationList(String json) throws JSONException {
		ArrayList<RevelationListEntity> list = new ArrayList<RevelationListEntity>();
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jArray = jsonObject.getJSONArray("list");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			RevelationListEntity entity = new RevelationListEntity();
			entity.setId(obj.getInt("id"));
			entity.setTitle(text(obj, "title"));
			entity.setContent(text(obj, "content"));
			entity.setCreatetime(text(obj, "createtime"));
			entity.setPicpath(text(obj, "picpath"));
			entity.setAudiopath(text(obj, "audiopath"));
			entity.setVideopath(text(obj, "videopath"));
			entity.setAddress(text(obj, "address"));
			entity.setAudit(text(obj, "audit"));
			entity.setComment(text(obj, "comment"));
			list.add(entity);
		}
		// optInt gives 0 when havemore is absent, so a missing key counts as no further page.
		haveMore = jsonObject.optInt("havemore") == 1;
		return list;
	}

	/**
	 * 取文本字段，没有时为null
	 */
	private static String text(JSONObject obj, String key) throws JSONException {
		// isNull is true both for a missing key and for an explicit JSON null, so both become Java
		// null rather than the text "null".
		return obj.isNull(key) ? null : obj.getString(key);
	}

}
