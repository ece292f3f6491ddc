/*
 * Reads and writes the pushsorts table, which lists push categories and whether each is
 * subscribed. Rows are read in tid order, and subscription is stored as the text "1" or "0".
 * insertPushSort adds only categories whose id is not yet present, so a refreshed category list
 * keeps existing subscription choices.
 */
package com.eldero.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.model.entity.PushSortsEntity;

import java.util.ArrayList;

/**
 * 推送分类表pushsorts，is_checked为"1"表示已订阅
 */
public class PushSortsData {
	private DatabaseOpenHelper dbOpenHelper;

	public PushSortsData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 已订阅分类的id，以逗号分隔
	 */
	public String getSort() {
		StringBuilder sb = new StringBuilder();
		// With subscribed ids 3 and 7 the result is "3,7". With none subscribed it is the empty
		// string.
		Cursor cursor = dbOpenHelper.query("SELECT id FROM pushsorts WHERE is_checked = ? ORDER BY tid", new String[] { "1" });
		while (cursor.moveToNext()) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(cursor.getString(0));
		}
		cursor.close();
		return sb.toString();
	}

	/**
	 * 全部分类，按入库顺序
	 */
	public ArrayList<PushSortsEntity> getSortValues() {
		ArrayList<PushSortsEntity> sorts = new ArrayList<PushSortsEntity>();
		Cursor cursor = dbOpenHelper.query("pushsorts",
				new String[] { "id", "name", "order_id", "state", "is_checked", "publicsort" },
				null, null, null, null, "tid");
		while (cursor.moveToNext()) {
			PushSortsEntity entity = new PushSortsEntity();
			entity.setId(cursor.getString(0));
			entity.setName(cursor.getString(1));
			entity.setOrderId(cursor.getString(2));
			entity.setState(cursor.getString(3));
			// Any is_checked value other than "1", including null, reads as not subscribed.
			entity.setChecked("1".equals(cursor.getString(4)));
			entity.setIsPublicSort(cursor.getString(5));
			sorts.add(entity);
		}
		cursor.close();
		return sorts;
	}

	public void updateSortIsChecked(String id) {
		updateChecked(id, "1");
	}

	public void updateSortNotChecked(String id) {
		updateChecked(id, "0");
	}

	private void updateChecked(String id, String checked) {
		ContentValues cv = new ContentValues();
		cv.put("is_checked", checked);
		// Updating an id that has no row changes nothing.
		dbOpenHelper.update("pushsorts", cv, "id = ?", new String[] { id });
	}

	/**
	 * 已有同id的分类时保留原来的（含订阅状态），不重复插入
	 */
	public void insertPushSort(PushSortsEntity entity) {
		Cursor cursor = dbOpenHelper.query("SELECT id FROM pushsorts WHERE id = ?", new String[] { entity.getId() });
		boolean exists = cursor.moveToNext();
		cursor.close();
		// Only the id is checked, so the stored name, order and state are not refreshed from the
		// entity.
		if (exists) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("id", entity.getId());
		cv.put("name", entity.getName());
		cv.put("order_id", entity.getOrderId());
		cv.put("state", entity.getState());
		// New rows store the entity's checked flag in the same "1"/"0" form that getSort filters
		// on.
		cv.put("is_checked", entity.isChecked() ? "1" : "0");
		cv.put("publicsort", entity.getIsPublicSort());
		dbOpenHelper.insert("pushsorts", null, cv);
	}

}
