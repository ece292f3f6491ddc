/*
 * Parses one push detail reply into a PushDetailsEntity, saves it as a row in the push table and
 * returns it, so parsing and storage happen in one call. Only infoId is required; the other fields
 * become empty strings when absent.
 */
package com.eldero.model.dataparser;

import android.content.ContentValues;
import android.content.Context;

import com.eldero.model.dao.DatabaseOpenHelper;
import com.eldero.model.entity.PushDetailsEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析推送详情（obt_info_details.jsp）并存入push表
 * {"infoId":"","infoTitle":"","classficationId":"数字","subtext":"","infoTime":"","infoUrl":""}
 */
public class ParserPush {

	/**
	 * 解析不了（超时、不是JSON、没有infoId）时返回null，不入库
	 */
	public static PushDetailsEntity parserInfo(String json, Context context) {
		PushDetailsEntity entity = new PushDetailsEntity();
		try {
			JSONObject jo = new JSONObject(json);
			// getString throws when infoId is missing, and the catch turns that into a null return
			// before anything is written.
			entity.setInfoId(jo.getString("infoId"));
			entity.setInfoTitle(jo.optString("infoTitle"));
			entity.setClassficationId(jo.optString("classficationId"));
			entity.setSubtext(jo.optString("subtext"));
			entity.setInfoTime(jo.optString("infoTime"));
			entity.setInfoUrl(jo.optString("infoUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		ContentValues cv = new ContentValues();
		cv.put("info_id", entity.getInfoId());
		cv.put("info_title", entity.getInfoTitle());
		cv.put("info_url", entity.getInfoUrl());
		cv.put("subtext", entity.getSubtext());
		cv.put("info_time", entity.getInfoTime());
		cv.put("classficationId", entity.getClassficationId());
		// The insert result is not checked, so the entity is returned whether or not the row was
		// stored.
		DatabaseOpenHelper.getInstance(context).insert("push", null, cv);
		return entity;
	}

}
