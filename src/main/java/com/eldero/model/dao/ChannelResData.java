/*
 * Reads and writes the local subscription table channelres. Each row there is either a channel
 * (c_type "c", resourceid 0) or a resource under a channel (c_type "r"). The class joins that
 * table to the channel, resource and info tables to get display data. Every method goes through
 * the single DatabaseOpenHelper obtained in the constructor. New rows take their position from
 * getMaxOrderId, which returns one past the highest orderid, and updateOrder rewrites positions
 * later. selectCheRes builds the ordered home list and filters resource rows through the switch
 * list held in ParserSplash.funList.
 */
package com.eldero.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.appcore.StringUtils;
import com.eldero.model.dataparser.ParserSplash;
import com.eldero.model.entity.ChannelEntity;
import com.eldero.model.entity.ConsFunEntity;
import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.ResourceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * c_type => 区分该行记录是channel还是resource
 */

public class ChannelResData {

	/**
	 * Comes from DatabaseOpenHelper.getInstance, so every instance of this class shares one
	 * database helper.
	 */
	private DatabaseOpenHelper dbOpenHelper;

	public ChannelResData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	public boolean deleteAll() {
		// A null where clause deletes every row, and the >= 0 check reports true even when the
		// table was already empty.
		return dbOpenHelper.delete("channelres", null, null) >= 0;
	}

	public boolean deleteByResid(String resourceid) {
		// Removes the resource's own row and every subscription row that points at it; zero
		// deleted rows still yield true.
		int deleteInfo = dbOpenHelper.delete("resource", "resourceid = ?", new String[] { resourceid });
		int deleteRe = dbOpenHelper.delete("channelres", "resourceid = ?", new String[] { resourceid });
		return deleteInfo >= 0 && deleteRe >= 0;
	}

	/**
	 * @param object 可以为ChannelEntity也可以为ResourceEntity
	 * @param type   只可以为"c"或者"r"
	 */
	public boolean insertCheRes(Object object, String type, int orderid) {
		boolean falg = false;
		try {
			// Channel rows store resourceid "0", which is how updateCheRes, updateOrder and
			// getMaxOrderId tell a channel row apart.
			if ("c".equals(type)) {//插入栏目到已定阅
				ChannelEntity channelEntity = (ChannelEntity) object;
				dbOpenHelper.execSQL("INSERT INTO channelres(channelid, resourceid, orderid, c_type,channelType) VALUES (?,?,?,?,?)", new String[] { String.valueOf(channelEntity.getI_id()), "0", String.valueOf(orderid), type, String.valueOf(channelEntity.getVc_channelType()) });
			}
			if ("r".equals(type)) {//插入频道到已定阅
				ResourceEntity resEntity = (ResourceEntity) object;
				dbOpenHelper.execSQL("INSERT INTO channelres(channelid, resourceid, orderid, c_type,channelType) VALUES (?,?,?,?,?)", new String[] { String.valueOf(resEntity.getI_channelid()), String.valueOf(resEntity.getI_id()), String.valueOf(orderid), type });
			}
			// Reached only when nothing threw; an exception, including a ClassCastException when
			// object does not match type, gives false, while a type other than "c" or "r" inserts
			// nothing and still gives true.
			falg = true;
		} catch (Exception e) {
			e.printStackTrace();
			falg = false;
		}
		return falg;
	}

	/**
	 * <p>
	 * Description: 获取当前的最大orderid值
	 * </p>
	 * 
	 * @return 最大orderid
	 */
	public int getMaxOrderId(int channelid) {
		int maxId = 0;

		String sql = "";
		// For channel 341 the maximum also covers every channel row (resourceid 0), so resources
		// of 341 share one order sequence with the top-level channels, matching how selectCheRes
		// lists them together.
		if (String.valueOf(channelid).equals("341")) {
			sql = "SELECT MAX(orderid) FROM channelres WHERE channelid = ? or resourceid = 0";
		} else {
			sql = "SELECT MAX(orderid) FROM channelres WHERE channelid = ?";
		}

		Cursor cursor = dbOpenHelper.query(sql, new String[] { String.valueOf(channelid) });
		while (cursor.moveToNext()) {
			maxId = cursor.getInt(0);
		}
		cursor.close();
		// MAX over no rows is NULL, which the cursor reads as 0, so an empty set yields 1; with
		// existing orderids 1 to 4 the result is 5.
		maxId++;
		return maxId;
	}

	/**
	 * @param object 可以为ChannelEntity也可以为ResourceEntity
	 * @param type   只可以为"c"或者"r"
	 */
	public boolean updateCheRes(Object object, String type) {
		boolean falg = false;
		if ("c".equals(type)) {
			ChannelEntity channelEntity = (ChannelEntity) object;
			ContentValues cv = getContentValuesChannel(channelEntity);
			// Channel rows are matched by resourceid 0 plus the channel id, and the values also
			// rewrite channelid and channeltype; true only when at least one row changed.
			if (dbOpenHelper.update("channelres", cv, "resourceid = ? and channelid = ?", new String[] { "0", String.valueOf(channelEntity.getI_id()) }) > 0) {
				falg = true;
			}
		} else if ("r".equals(type)) {
			ResourceEntity resEntity = (ResourceEntity) object;
			ContentValues cv = getContentValuesResource(resEntity);
			// Resource rows are matched by resource id alone, so every subscription row for that
			// resource gets the new orderid.
			if (dbOpenHelper.update("channelres", cv, "resourceid = ?", new String[] { String.valueOf(resEntity.getI_id()) }) > 0) {
				falg = true;
			}
		}

		return falg;
	}

	private ContentValues getContentValuesChannel(ChannelEntity channelEntity) {
		ContentValues cv = new ContentValues();
		cv.put("orderid", channelEntity.getI_orderid());
		cv.put("channelid", channelEntity.getI_id());
		cv.put("channeltype", channelEntity.getVc_channelType());
		return cv;
	}

	private ContentValues getContentValuesResource(ResourceEntity resEntity) {
		ContentValues cv = new ContentValues();
		cv.put("orderid", resEntity.getI_orderid());
		return cv;
	}

	public String getInfoType(String resourceid) {
		// Returns the empty string when no resource row has this id.
		Cursor resCursor = dbOpenHelper.query("select infotype from resource where resourceid = ?", new String[] { String.valueOf(resourceid) });
		String infoType = "";
		if (resCursor.moveToNext()) {
			infoType = resCursor.getString(0);
		}
		resCursor.close();
		return infoType;
	}

	/**
	 * 根据栏目id和资源id来查询已定阅表里是否有记录
	 * 
	 * @param channelid
	 * @param resourceid
	 */
	public boolean isExist(String channelid, String resourceid) {
		boolean flag = true;
		Cursor resCursor = null;
		try {
			// Both ids must match one row; a query exception counts as not existing.
			resCursor = dbOpenHelper.query("select channelid, resourceid from channelres where channelid = ? and resourceid = ?", new String[] { channelid, resourceid });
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

	public ArrayList<HomeEntity> selectCheRes() {
		ArrayList<HomeEntity> details = new ArrayList<HomeEntity>();
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select a.resourceid,a.resourcename,a.resourcepic,a.resfirstinfo,a.haveNew,b.channelid,b.haveNew,c.orderid,c.c_type,c.channeltype,b.channelinfo,b.channelpic,b.channelname, b.resids, ");//13
			sql.append("a.c_type, a.contenttype, a.url, a.showtype, a.hudongtype ,a.infotype from channelres c ");//19
			sql.append("left join channel b on c.channelid = b.channelid ");
			sql.append("left join resource a on a.resourceid = c.resourceid ");
			// With both parameters bound to 341 this keeps every channel row except channel 341
			// itself, plus the resource rows of channel 341, which appear inline on the home list
			// in place of their channel.
			sql.append("where (c.channelid <> ? and c.c_type='c') or (c.channelid= ? and c.c_type='r') ");
			sql.append("order by c.orderid");
			String item = sql.toString();
			sql.delete(0, item.length());
			cursor = dbOpenHelper.query(item, new String[] { "341", "341" });
			while (cursor.moveToNext()) {

				HomeEntity homeEntity = new HomeEntity();

				// Column 8 is c.c_type; channel entries are filled from the joined channel columns
				// (5, 6, 10 to 13), resource entries from the joined resource columns (0 to 4, 14
				// to 18), and both take orderid from column 7.
				if (cursor.getString(8).equals("c")) {
					homeEntity.setI_id(cursor.getInt(5));//栏目的id
					homeEntity.setHaveNew(cursor.getString(6));//栏目是否最新
					homeEntity.setI_orderid(cursor.getInt(7));//栏目所在的顺序
					homeEntity.setVc_flag(StringUtils.trimNullable(cursor.getString(8)));
					homeEntity.setChannelType(cursor.getInt(9));
					homeEntity.setVc_info(StringUtils.trimNullable(cursor.getString(10)));
					homeEntity.setVc_pic(StringUtils.trimNullable(cursor.getString(11)));
					homeEntity.setVc_name(StringUtils.trimNullable(cursor.getString(12)));
					homeEntity.setVc_resids(StringUtils.trimNullable(cursor.getString(13)));
					details.add(homeEntity);
				} else {
					homeEntity.setI_id(cursor.getInt(0));//资源的id
					homeEntity.setVc_name(StringUtils.trimNullable(cursor.getString(1)));
					homeEntity.setVc_pic(StringUtils.trimNullable(cursor.getString(2)));
					homeEntity.setVc_info(StringUtils.trimNullable(cursor.getString(3)));
					homeEntity.setHaveNew(cursor.getString(4));//频道是否最新

					homeEntity.setI_orderid(cursor.getInt(7));//频道所在的顺序
					homeEntity.setVc_flag(StringUtils.trimNullable(cursor.getString(8)));
					// restype is read from resource.c_type (column 14) and is the value
					// addHomeEntity compares against the switch list.
					homeEntity.setRestype(cursor.getInt(14));
					homeEntity.setContenttype(cursor.getInt(15));
					homeEntity.setVc_url(StringUtils.trimNullable(cursor.getString(16)));
					homeEntity.setShowtype(StringUtils.trimNullable(cursor.getString(17)));
					homeEntity.setHudongtype(cursor.getInt(18));

					// Without a loaded switch list every resource row is kept; otherwise
					// addHomeEntity decides and may mark the entry as a trial.
					if (ParserSplash.funList != null && ParserSplash.funList.size() > 0) {
						if (addHomeEntity(homeEntity)) {
							details.add(homeEntity);
						}
					} else {
						details.add(homeEntity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading drops partial results and returns an empty list.
			details = new ArrayList<HomeEntity>();
		} finally {
			cursor.close();
		}
		return details;
	}

	/**
	 * Scans ParserSplash.funList for entries whose resource type equals the entity's restype, and
	 * the first decisive entry wins: for types other than "3", state "0" hides the entry, "1"
	 * keeps it marked "try", anything else keeps it; for type "3" the entry must also match the
	 * hudong type, otherwise the scan moves on; no deciding entry keeps it. Example: restype 2
	 * with an entry of type "2", state "1" sets isTry "try" and returns true.
	 */
	private boolean addHomeEntity(HomeEntity homeEntity) {
		List<ConsFunEntity> consList = ParserSplash.funList;
		for (int i = 0; i < consList.size(); i++) {
			String consType = consList.get(i).getResourceType();
			String state = consList.get(i).getState();
			if (consType.equals(String.valueOf(homeEntity.getRestype()))) {
				if (!"3".equals(consType)) {
					if ("0".equals(state)) {//关闭
						return false;
					} else if ("1".equals(state)) {//试用
						homeEntity.setIsTry("try");
						return true;
					} else {
						return true;
					}
				} else {
					if (String.valueOf(homeEntity.getHudongtype()).equals(consList.get(i).getHudongType())) {
						String hudongtype = String.valueOf(homeEntity.getHudongtype());
						if ("".equals(hudongtype) || hudongtype == null) {
							continue;
						}
						if ("0".equals(state)) {//关闭
							return false;
						} else {
							String hudongtype2 = consList.get(i).getHudongType();
							if (hudongtype.equals(hudongtype2)) {
								if ("1".equals(state)) {//试用
									homeEntity.setIsTry("try");
									return true;
								} else {
									return true;
								}
							} else {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * <p>
	 * Description: 根据orderid更新顺序
	 * </p>
	 * 
	 * @param homeEntity
	 * @param type
	 * @param orderid
	 */
	public void updateOrder(HomeEntity homeEntity, String type, int orderid) {
		if ("c".equals(type)) {
			// Channel rows are picked by resourceid 0 and the channel id, resource rows by
			// resource id alone; c_type is rewritten with the same letter.
			String sql = "update CHANNELRES set orderid = ? , c_type = ? where resourceid=0 and channelid=" + homeEntity.getI_id();
			dbOpenHelper.execSQL(sql, new String[] { String.valueOf(orderid), "c" });
		} else if ("r".equals(type)) {
			String sql = "update CHANNELRES set orderid = ? , c_type = ? where resourceid=" + homeEntity.getI_id();
			dbOpenHelper.execSQL(sql, new String[] { String.valueOf(orderid), "r" });
		}
	}

	public int getRecordNum() {
		Cursor resCursor = null;
		int num = 0;
		try {
			// count(channelid) counts rows with a non-null channelid; any error gives 0.
			resCursor = dbOpenHelper.query("channelres", new String[] { "count(channelid)" }, null, null, null, null, null);
			resCursor.moveToFirst();
			num = resCursor.getInt(0);
		} catch (Exception e) {
			num = 0;
			e.printStackTrace();
		} finally {
			resCursor.close();
		}
		return num;
	}

	/**
	 * 检索CHANNELRES表,查询资源列表
	 * 
	 * @param channelid 栏目id
	 */
	public ArrayList<HomeEntity> getResByChannelId(int channelid) {
		ArrayList<HomeEntity> homeEntitys = new ArrayList<HomeEntity>();
		Cursor cursor = null;
		try {
			cursor = dbOpenHelper
				.query("SELECT a.resourceid,a.resourcename,b.orderid FROM resource a, channelres b WHERE a.resourceid=b.resourceid AND channelid = ? AND b.c_type='r' ORDER BY b.orderid ASC ", new String[] { String.valueOf(channelid) });
			while (cursor.moveToNext()) {
				HomeEntity homeEntity = new HomeEntity();
				homeEntity.setI_id(cursor.getInt(0));
				homeEntity.setVc_name(StringUtils.trimNullable(cursor.getString(1)));
				homeEntity.setI_orderid(cursor.getInt(2));
				homeEntity.setVc_flag("r");
				homeEntitys.add(homeEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return homeEntitys;
	}

	public String getResidsByChannelId(int channelid) {
		Cursor cursor = null;
		String resids = "";
		try {
			cursor = dbOpenHelper.query("select resourceid from channelres where channelid = ? and c_type = 'r' order by resourceid asc", new String[] { String.valueOf(channelid) });
			while (cursor.moveToNext()) {
				System.out.println(resids);
				// Ids are joined in ascending resourceid order, so 12, 15 and 20 give "12,15,20"
				// once the trailing comma is cut below; no rows give "".
				resids += StringUtils.trimNullable(cursor.getString(0)) + ",";
			}

			if (!resids.equals("")) {
				resids = resids.substring(0, resids.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return resids;
	}

	public String getResidByChannelId(int channelid) {
		// The channel's first resource by orderid, or "" when it has none.
		Cursor cursor = dbOpenHelper.query("select resourceid from channelres where channelid = ? and c_type = 'r' order by orderid asc", new String[] { String.valueOf(channelid) });
		String resid = "";
		if (cursor.moveToNext()) {
			resid = cursor.getString(0);
		}
		cursor.close();
		return resid;
	}

	/**
	 * <p>
	 * Description: 多个栏目的最新一条时间字符串，以逗号分隔，以及对应的栏目id
	 * </p>
	 */
	public HashMap<String, String> getChannelSinceInfoTimes() {
		Cursor cursor = null;
		HashMap<String, String> maps = new HashMap<String, String>();
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		String sinceInfoTimes = "";
		String channelIds = "";
		try {
			cursor = dbOpenHelper
				.query("select channelid,max(infotime) as INFOTIME from (Select * From MAIN.[CHANNELRES],[info] where CHANNELRES.[RESOURCEID] = info.[INFORESOURCEID]) group by channelid having max(infotime) is not null order by channelid asc", null);
			while (cursor.moveToNext()) {
				sb.append(StringUtils.trimNullable(cursor.getString(cursor.getColumnIndex("INFOTIME"))));
				sb.append(",");
				sb2.append(cursor.getInt(cursor.getColumnIndex("CHANNELID")));
				sb2.append(",");
			}
			// Builds two parallel comma lists in channel id order, e.g. channels 3 and 7 give
			// "t3,t7" and "3,7"; with no rows the substring call throws, the exception is caught
			// and both values stay "".
			sinceInfoTimes = sb.toString().substring(0, sb.length() - 1);
			channelIds = sb2.toString().substring(0, sb2.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both keys are put even after a failure, holding either the lists or empty strings.
			maps.put("channelSinceInfoTimes", sinceInfoTimes);
			maps.put("channelIds", channelIds);
			cursor.close();
		}
		return maps;
	}
}
