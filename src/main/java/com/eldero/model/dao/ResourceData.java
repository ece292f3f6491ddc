/*
 * Reads and writes rows of the "resource" table through a DatabaseOpenHelper, turning
 * ResourceEntity and HomeEntity fields into ContentValues for inserts and updates and reading
 * columns back by index. Subscribing and unsubscribing also touch the "channelres" link table.
 * subResource inserts the resource row first and only then appends a channel link through
 * ChannelResData, while deleteResource removes from both tables. Most write methods report success
 * as a result greater than zero, and id lists are returned as comma-joined strings.
 */
package com.eldero.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.StringUtils;
import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.ResourceEntity;

import java.util.ArrayList;

/**
 * 资源表的操作
 *
 */
public class ResourceData {
	/**
	 * Helper obtained through DatabaseOpenHelper.getInstance; every query and write in this class
	 * goes through it.
	 */
	private DatabaseOpenHelper dbOpenHelper;

	public ResourceData(Context context) {
		this.dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * Any count of zero or more counts as success, so clearing an already empty table still
	 * returns true.
	 */
	public boolean deleteAll() {
		int result = dbOpenHelper.delete("resource", null, null);
		return (result >= 0) ? true : false;
	}

	/**
	 * 删除订阅
	 * 
	 * @param rid
	 */
	public boolean deleteResource(String rid) {
		// Removes the resource row and then its channel links. Both deletes run even when the
		// first matches nothing, and the result is true unless either count is negative.
		int result = dbOpenHelper.delete("resource", "resourceid = ?",
				new String[] { rid });
		int result1 = dbOpenHelper.delete("channelres", "resourceid = ?",
				new String[] { rid });
		return (result >= 0 && result1 >= 0) ? true : false;
	}

	/**
	 * 添加订阅
	 * 
	 * @param resourcesEntity
	 */
	public boolean subResource(ResourceEntity resourcesEntity) {
		boolean result = false;

		// A resource already stored is not inserted again, and an id of 0 is never stored. In both
		// cases the method returns false without touching either table.
		if (!isExist(resourcesEntity.getI_id())) {
			if (resourcesEntity.getI_id() != 0) {
				boolean res = insertRes(resourcesEntity);
				if (res) {
					// The channel link is added only after the resource row was inserted. It is
					// placed using the current highest order id of the entity's channel and tagged
					// with type "r".
					ChannelResData crd = new ChannelResData(
							WeimenHuApp.appContext);
					int max = crd.getMaxOrderId(resourcesEntity
							.getI_channelid());
					result = crd.insertCheRes(resourcesEntity, "r", max);
				}
			}
		}

		return result;

	}

	/**
	 * 更新订阅
	 * 
	 * @param resourceEntity
	 */
	public boolean consUpdateRes(ResourceEntity resourceEntity) {
		ContentValues cv = getConsUpdatetRes(resourceEntity);
		// True only when a row with the entity's id was updated; resourcestate is the only column
		// written.
		long result = dbOpenHelper.update("resource", cv, "resourceid = ?",
				new String[] { String.valueOf(resourceEntity.getI_id()) });

		return result > 0;
	}

	private ContentValues getConsUpdatetRes(ResourceEntity resourceEntity) {
		ContentValues cv = new ContentValues();
		cv.put("resourcestate", resourceEntity.getI_id());
		return cv;
	}

	/**
	 * 添加资源
	 * 
	 * @param resourcesEntity
	 */
	public boolean consInsertRes(ResourceEntity resourcesEntity) {
		ContentValues cv = getConsInsertRes(resourcesEntity);
		// Stores a reduced row of four columns, unlike insertRes, which fills the full column set.
		// Success means a positive insert result.
		long result = dbOpenHelper.insert("resource", null, cv);

		return result > 0;
	}

	private ContentValues getConsInsertRes(ResourceEntity resourcesEntity) {
		ContentValues cv = new ContentValues();
		cv.put("resourceid", resourcesEntity.getI_id());
		cv.put("resourcename", resourcesEntity.getVc_resname());
		cv.put("resourcestate", resourcesEntity.getVc_respic());
		cv.put("c_type", resourcesEntity.getVc_type());
		return cv;
	}

	public boolean insertRes(ResourceEntity resourceEntity) {
		// Writes every column this class knows, including url, showtype, hudongtype and infotype,
		// which getResById does not read back.
		ContentValues cv = getContentValuesInsertRes(resourceEntity);
		long result = dbOpenHelper.insert("resource", null, cv);

		return result > 0;
	}

	private ContentValues getContentValuesInsertRes(
			ResourceEntity resourceEntity) {
		ContentValues cv = new ContentValues();
		cv.put("resourceid", resourceEntity.getI_id());
		cv.put("resourcename", resourceEntity.getVc_resname());
		cv.put("resourcepic", resourceEntity.getVc_respic());
		cv.put("resourcecatepic", resourceEntity.getVc_resourcecatepic());
		cv.put("resourcebackgroundpic",
				resourceEntity.getVc_resourcebackgroundpic());
		cv.put("resfirstinfo", resourceEntity.getVc_resfirstinfo());
		cv.put("parresourceid", resourceEntity.getI_parresourceid());
		cv.put("flag", resourceEntity.getVc_flag());
		cv.put("contenttype", resourceEntity.getVc_contenttype());
		cv.put("columnstatus", resourceEntity.getVc_columnstatus());
		cv.put("subnum", resourceEntity.getVc_subnum());
		cv.put("subscribe", resourceEntity.getVc_subscribe());
		cv.put("time", resourceEntity.getVc_time());
		cv.put("c_type", resourceEntity.getVc_type());
		cv.put("url", resourceEntity.getVc_url());
		cv.put("showtype", resourceEntity.getShowtype());
		cv.put("hudongtype", resourceEntity.getVc_hudongtype());
		cv.put("infotype", resourceEntity.getInfotype());
		return cv;
	}

	/**
	 * 查看传过来的id是否是数据库中存在的数据
	 * 
	 * @param i_id
	 */
	public boolean isExist(int i_id) {
		boolean b = true;
		// Counts matching rows instead of fetching them. With id 5 stored once, the count is 1 and
		// b stays true; with no match, the count is 0 and the result is false. An empty cursor
		// also gives false, and the finally block closes the cursor on that early return.
		Cursor cursor = dbOpenHelper.query(
				"SELECT count(resourceid) FROM resource WHERE resourceid = ?",
				new String[] { String.valueOf(i_id) });
		try {
			if (!cursor.moveToNext()) {
				return false;
			}
			if (cursor.getInt(0) == 0) {
				b = false;
			}
		} finally {
			cursor.close();
		}
		return b;
	}

	/***
	 * 获取数据库中的资源总条数
	 */
	public long getRecordNum() {
		Cursor resourceInfoCursor = null;
		try {
			String[] columns = new String[] { "count(resourceid)" };
			// The aggregate query returns a single row whose first column is the count. Any
			// exception is printed and reported as 0.
			resourceInfoCursor = dbOpenHelper.query("resource", columns,
					null, null, null, null, null);
			resourceInfoCursor.moveToFirst();
			return resourceInfoCursor.getLong(0);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			resourceInfoCursor.close();
		}

	}

	/***
	 * 获取数据库中所有资源的id拼接成字符串
	 */
	public String getResIdsAll() {
		Cursor resourceInfoCursor = null;
		try {
			StringBuffer sb = new StringBuffer();
			String[] columns = new String[] { "resourceid" };
			resourceInfoCursor = dbOpenHelper.query("resource", columns,
					null, null, null, null, null);
			// Each id gets a trailing comma, e.g. ids 3 and 7 build "3,7,", which the following
			// substring cuts to "3,7".
			while (resourceInfoCursor.moveToNext()) {
				sb.append(StringUtils.trimNullable(resourceInfoCursor.getString(0)));
				sb.append(",");
			}
			// 去掉最后一个逗号
			return sb.toString().substring(0, sb.length() - 1);
		} catch (Exception e) {
			// On an empty table the buffer is empty, sb.length() - 1 is -1 and substring throws,
			// so the result is "" through this handler.
			e.printStackTrace();
			return "";
		} finally {
			resourceInfoCursor.close();
		}

	}

	/**
	 * 更新资源
	 * 
	 * @param resourceEntity
	 */
	public boolean updateRes(ResourceEntity resourceEntity) {
		// Only resourcename changes, since resourceid is rewritten with its own value; true when
		// at least one row matched.
		ContentValues cv = getContentValuesUpdateRes(resourceEntity);
		long result = dbOpenHelper.update("resource", cv, "resourceid = ?",
				new String[] { String.valueOf(resourceEntity.getI_id()) });

		return result > 0;
	}

	private ContentValues getContentValuesUpdateRes(
			ResourceEntity resourceEntity) {
		ContentValues cv = new ContentValues();
		cv.put("resourceid", resourceEntity.getI_id());
		cv.put("resourcename", resourceEntity.getVc_resname());
		return cv;
	}

	/**
	 * 更新资源是否更新状态
	 * 
	 * @param homeEntity
	 */
	public void updateResIsNew(HomeEntity homeEntity) {
		// Copies the HaveNew flag of a home entry onto the resource row with the same id. The
		// updated row count is neither checked nor returned.
		ContentValues cv = getContentValuesUpdateResIsNew(homeEntity);
		dbOpenHelper.update("resource", cv, "resourceid = ?",
				new String[] { String.valueOf(homeEntity.getI_id()) });
	}

	private ContentValues getContentValuesUpdateResIsNew(
			HomeEntity homeEntity) {
		ContentValues cv = new ContentValues();
		cv.put("resourceid", homeEntity.getI_id());
		cv.put("HaveNew", homeEntity.getHaveNew());
		return cv;
	}

	/**
	 * 更新订阅时 更新资源的图片地址和标题
	 * 
	 * @param resourcesEntity
	 */
	public boolean updateResPic(ResourceEntity resourcesEntity) {
		// columnstatus must hold an integer string, because Integer.parseInt throws on null or
		// other text. A status of 0 removes only the resource's channel links, leaves the resource
		// row and returns true. Any other status rewrites the display fields and returns false
		// when no row with this id was updated.
		if (Integer.parseInt(resourcesEntity.getVc_columnstatus()) == 0) {
			ChannelResData crd = new ChannelResData(WeimenHuApp.appContext);
			crd.deleteByResid(String.valueOf(resourcesEntity.getI_id()));
		} else {
			ContentValues cv = getContentValuesUpdateResPic(resourcesEntity);
			long result = dbOpenHelper.update("resource", cv, "resourceid = ?",
					new String[] { String.valueOf(resourcesEntity.getI_id()) });
			if (result <= 0) {
				return false;
			}
		}
		return true;
	}

	private ContentValues getContentValuesUpdateResPic(
			ResourceEntity resourceEntity) {
		ContentValues cv = new ContentValues();
		cv.put("resourceid", resourceEntity.getI_id());
		cv.put("resourcename", resourceEntity.getVc_resname());
		cv.put("resourcepic", resourceEntity.getVc_respic());
		cv.put("resfirstinfo", resourceEntity.getVc_resfirstinfo());
		cv.put("columnstatus", resourceEntity.getVc_columnstatus());
		cv.put("time", resourceEntity.getVc_time());
		// haveNew is written only when the entity carries "1", so this update can set the flag but
		// never clears one already stored.
		if (!"".equals(resourceEntity.getHaveNew())
				&& "1".equals(resourceEntity.getHaveNew())) {
			cv.put("haveNew", resourceEntity.getHaveNew());
		}
		return cv;
	}

	/**
	 * 更新订阅里的子订阅
	 * 
	 * @param resourcesEntity
	 */
	public boolean updateSonRes(ResourceEntity resourcesEntity) {
		ContentValues cv = getContentValuesUpdateSonRes(resourcesEntity);
		long result = dbOpenHelper.update("resource", cv, "resourceid = ?",
				new String[] { String.valueOf(resourcesEntity.getI_id()) });

		return result > 0;
	}

	private ContentValues getContentValuesUpdateSonRes(
			ResourceEntity resourceEntity) {
		ContentValues cv = new ContentValues();
		cv.put("resourceid", resourceEntity.getI_id());
		cv.put("resourcename", resourceEntity.getVc_resname());
		cv.put("resourcepic", resourceEntity.getVc_respic());
		cv.put("c_type", resourceEntity.getVc_type());
		cv.put("contenttype", resourceEntity.getVc_contenttype());
		cv.put("parresourceid", resourceEntity.getI_parresourceid());
		return cv;
	}

	/**
	 * 查询图片
	 */
	public ArrayList<String> getResPic() {

		ArrayList<String> resList = new ArrayList<String>();

		// Yields one entry per row, with values passed through StringUtils.trimNullable; an empty
		// table gives an empty list.
		Cursor cursor = dbOpenHelper.query(
				"SELECT resourcepic FROM resource ", null);
		while (cursor.moveToNext()) {
			resList.add(StringUtils.trimNullable(cursor.getString(0)));
		}
		cursor.close();
		return resList;
	}

	/**
	 * 根据订阅id获得子订阅id
	 * 
	 * @param i_id
	 */
	public String getSonResids(int i_id) {
		// Collects ids of rows whose parresourceid equals the given id, e.g. children 12 and 15
		// give "12,15". With no children the string stays empty and the comma trimming is skipped.
		Cursor cursor = dbOpenHelper.query(
				"SELECT resourceid FROM resource WHERE parresourceid = ?",
				new String[] { String.valueOf(i_id) });

		StringBuffer sb = new StringBuffer();
		while (cursor.moveToNext()) {
			sb.append(cursor.getInt(0));
			sb.append(",");
		}

		String str = sb.toString();
		if (!str.equals("")) {
			str = str.substring(0, str.length() - 1);
		}
		cursor.close();
		return str;
	}

	public ResourceEntity getResById(int resid) {
		// The column order in this array fixes the indexes 0 to 13 read below, so both must change
		// together.
		Cursor cursor = dbOpenHelper.query(
				"resource",
				new String[] { "resourceid", "resourcename", "resourcepic",
						"resourcecatepic", "resourcebackgroundpic",
						"resfirstinfo", "parresourceid", "flag",
						"contenttype", "columnstatus", "subnum", "subscribe",
						"time", "c_type" }, "resourceid = ?",
				new String[] { String.valueOf(resid) }, null, null, null, null);
		// A fresh entity is returned even when no row matches, leaving its fields at their
		// defaults. If several rows shared the id, the last one read would win.
		ResourceEntity resourceEntity = new ResourceEntity();
		while (cursor.moveToNext()) {
			resourceEntity.setI_id(cursor.getInt(0));
			resourceEntity.setVc_resname(StringUtils.trimNullable(cursor.getString(1)));
			resourceEntity.setVc_respic(StringUtils.trimNullable(cursor.getString(2)));
			resourceEntity.setVc_resourcecatepic(StringUtils.trimNullable(cursor
					.getString(3)));
			resourceEntity.setVc_resourcebackgroundpic(StringUtils
					.trimNullable(cursor.getString(4)));
			resourceEntity.setVc_resfirstinfo(StringUtils.trimNullable(cursor.getString(5)));
			resourceEntity.setI_parresourceid(cursor.getInt(6));
			resourceEntity.setVc_flag(StringUtils.trimNullable(cursor.getString(7)));
			resourceEntity.setVc_contenttype(StringUtils.trimNullable(cursor.getString(8)));
			resourceEntity.setVc_columnstatus(StringUtils.trimNullable(cursor.getString(9)));
			resourceEntity.setVc_subnum(StringUtils.trimNullable(cursor.getString(10)));
			resourceEntity.setVc_subscribe(StringUtils.trimNullable(cursor.getString(11)));
			resourceEntity.setVc_time(StringUtils.trimNullable(cursor.getString(12)));
			resourceEntity.setVc_type(StringUtils.trimNullable(cursor.getString(13)));
		}
		cursor.close();
		return resourceEntity;
	}
}
