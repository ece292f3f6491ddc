/*
 * Stores favourited info items in the collection table. insertCollection copies an InfoEntity's
 * fields into a row stamped with the current time, and getCollections pages through the rows
 * newest first. The other methods look up, test or delete rows by infoid, all through the shared
 * DatabaseOpenHelper from the constructor.
 */
package com.eldero.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.appcore.StringUtils;
import com.eldero.model.entity.CollectionEntity;
import com.eldero.model.entity.InfoEntity;

import java.util.ArrayList;

public class CollectionData {
	/**
	 * Obtained from DatabaseOpenHelper.getInstance, so all instances share one helper.
	 */
	private DatabaseOpenHelper dbOpenHelper;

	public CollectionData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	public boolean insertCollection(InfoEntity entity) {
		boolean falg = false;
		// An id of "0" is never stored; the result is true only when insert returns a row id other
		// than -1.
		if (!entity.getI_id().equals("0")) {
			ContentValues cv = getContentValuesInsertCollection(entity);
			if (dbOpenHelper.insert("collection", null, cv) != -1) {
				falg = true;
			}
		}
		return falg;
	}

	private ContentValues getContentValuesInsertCollection(InfoEntity collectionEntity) {
		ContentValues cv = new ContentValues();
		// infoid is stored trimmed, so lookups and deletes by infoid must pass the trimmed value
		// to match.
		cv.put("infoid", collectionEntity.getI_id().trim());
		cv.put("infotitle", collectionEntity.getVc_infotitle());
		cv.put("infofrom", collectionEntity.getVc_infofrom());
		cv.put("infopic", collectionEntity.getVc_infopic());
		cv.put("infobigpic", collectionEntity.getVc_infobigpic());
		cv.put("inforesourceid", collectionEntity.getI_inforesourceid());
		cv.put("infostatus", collectionEntity.getVc_infostatus());
		cv.put("infosubtext", collectionEntity.getVc_infosubtext());
		cv.put("infotime", collectionEntity.getVc_infotime());
		cv.put("infotitleurl", collectionEntity.getVc_infotitleurl());
		// Insert time in milliseconds as a string; getCollections sorts on this column to put the
		// newest first.
		cv.put("inserttime", String.valueOf(System.currentTimeMillis()));
		cv.put("infocontenttext", collectionEntity.getVc_infocontenttext());
		cv.put("weibofrom", collectionEntity.getVc_weibofrom());
		cv.put("poilocation", collectionEntity.getVc_poiLocation());
		cv.put("poitype", collectionEntity.getPoiType());
		cv.put("address", collectionEntity.getAddress());
		// A null or empty type is stored as "0".
		if(collectionEntity.getType() != null && !"".equals(collectionEntity.getType())){
			cv.put("type", collectionEntity.getType());
		}else{
			cv.put("type", "0");
		}
		return cv;
	}

	/**
	 * <p>Description: 请求一页的数据</p>
	 * @param size 某一页数据的长度
	 * @param page 第几页
	 * @return arrayList数据集合
	 */
	public ArrayList<CollectionEntity> getCollections(int size, int page) {
		ArrayList<CollectionEntity> collectEntitys = new ArrayList<CollectionEntity>();
		// Out-of-range arguments are clamped: a size below 1 becomes 20 and a page below 1 becomes
		// 1.
		if (size < 1) {
			size = 20;
		}
		if (page < 1) {
			page = 1;
		}
		// Rows to skip; page 3 with size 20 gives offset 40 and the limit string "40,20", which
		// SQLite reads as skip 40, take 20.
		int startIndex = (page - 1) * size;
		Cursor cursor = dbOpenHelper.query(
			"collection", 
			new String[] { 
				"infoid", "infotitle", "infofrom", "infopic", "inforesourceid", "infostatus", "infosubtext", "infotime", 
				"infotitleurl", "inserttime", "infobigpic", "infocontenttext", "weibofrom", "poilocation", "poitype", "address", "type" 
			}, 
			null, null, null, null, "inserttime desc", 
			new StringBuilder(String.valueOf(startIndex)).append(",").append(size).toString());
		while (cursor.moveToNext()) {
			CollectionEntity collectEntity = new CollectionEntity();
			collectEntity.setI_id(cursor.getString(0));
			collectEntity.setVc_infotitle(StringUtils.trimNullable(cursor.getString(1)));
			collectEntity.setVc_infofrom(StringUtils.trimNullable(cursor.getString(2)));
			collectEntity.setVc_infopic(StringUtils.trimNullable(cursor.getString(3)));
			collectEntity.setI_inforesourceid(cursor.getInt(4));
			collectEntity.setVc_infostatus(StringUtils.trimNullable(cursor.getString(5)));
			collectEntity.setVc_infosubtext(StringUtils.trimNullable(cursor.getString(6)));
			collectEntity.setVc_infotime(StringUtils.trimNullable(cursor.getString(7)));
			collectEntity.setVc_infotitleurl(StringUtils.trimNullable(cursor.getString(8)));
			collectEntity.setVc_inserttime(StringUtils.trimNullable(cursor.getString(9)));
			collectEntity.setVc_infobigpic(StringUtils.trimNullable(cursor.getString(10)));
			// Unlike the other text columns, the content text is kept exactly as stored, without
			// trimming.
			collectEntity.setVc_infocontenttext(cursor.getString(11));
			collectEntity.setVc_weibofrom(StringUtils.trimNullable(cursor.getString(12)));
			collectEntity.setVc_poiLocation(StringUtils.trimNullable(cursor.getString(13)));
			collectEntity.setPoiType(cursor.getInt(14));
			collectEntity.setAddress(StringUtils.trimNullable(cursor.getString(15)));
			collectEntity.setType(StringUtils.trimNullable(cursor.getString(16)));			
			collectEntitys.add(collectEntity);
		}
		cursor.close();
		return collectEntitys;
	}

	/**
	 * Reads only the first eleven columns. If several rows share the id the last one read wins.
	 */
	public CollectionEntity getCollectionById(int infoid) {
		Cursor cursor = dbOpenHelper.query(
				"collection", 
				new String[] { 
					"infoid", "infotitle", "infofrom", "infopic", "inforesourceid", "infostatus", "infosubtext", "infotime", 
					"infotitleurl", "inserttime", "infobigpic" 
				}, 
				"infoid = ?", new String[] { String.valueOf(infoid) }, null, null, null, null);
		// Created before the loop, so an unknown id returns an empty entity rather than null.
		CollectionEntity collectEntity = new CollectionEntity();
		while (cursor.moveToNext()) {
			collectEntity.setI_id(cursor.getString(0));
			collectEntity.setVc_infotitle(StringUtils.trimNullable(cursor.getString(1)));
			collectEntity.setVc_infofrom(StringUtils.trimNullable(cursor.getString(2)));
			collectEntity.setVc_infopic(StringUtils.trimNullable(cursor.getString(3)));
			collectEntity.setI_inforesourceid(cursor.getInt(4));
			collectEntity.setVc_infostatus(StringUtils.trimNullable(cursor.getString(5)));
			collectEntity.setVc_infosubtext(StringUtils.trimNullable(cursor.getString(6)));
			collectEntity.setVc_infotime(StringUtils.trimNullable(cursor.getString(7)));
			collectEntity.setVc_infotitleurl(StringUtils.trimNullable(cursor.getString(8)));
			collectEntity.setVc_inserttime(StringUtils.trimNullable(cursor.getString(9)));
			collectEntity.setVc_infobigpic(StringUtils.trimNullable(cursor.getString(10)));
		}
		cursor.close();
		return collectEntity;
	}

	public boolean isExist(String infoid) {
		boolean flag = true;
		Cursor resCursor = null;
		try {
			// A query exception counts as not existing.
			resCursor = dbOpenHelper.query("SELECT infoid FROM collection WHERE infoid = ?", new String[] { infoid });
			if (resCursor.moveToNext()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			resCursor.close();
		}
		return flag;
	}

	public boolean deleteCollection(String infoid) {
		System.out.println("Ccccccccccccccc"+infoid);
		int count = dbOpenHelper.delete("collection", "infoid = ?", new String[] { infoid });
		System.out.println("eeeeeeeeeeeeeee"+count);
		// Zero deleted rows still give true, so the result shows only that the delete ran without
		// throwing.
		return count >= 0;
	}

	/**
	 * 清空收藏表
	 */
	public void deletecolAll() {
		try {
			// Errors are printed and ignored, and the caller gets no result either way.
			dbOpenHelper.execSQL("DELETE FROM collection", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
