/*
 * Reads and writes the channel table through the shared DatabaseOpenHelper instance, plus the
 * channelres and resource tables when choosing a channel picture. Write methods fill ContentValues
 * from ChannelEntity or HomeEntity, or run parameterised SQL for single columns. getChannelPic
 * links tables: it collects a channel's resource ids, then stores either the newest resource
 * picture or, when none has one, the newest summary. getChannelIdAll builds on getChaIdsAll to
 * return the ids as one comma-joined string.
 */
package com.eldero.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.appcore.StringUtils;
import com.eldero.model.entity.ChannelEntity;
import com.eldero.model.entity.HomeEntity;

import java.util.ArrayList;

public class ChannelData {

	private DatabaseOpenHelper dbOpenHelper;

	public ChannelData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	// delete all
	public boolean deleteAll() {
		// True unless the helper throws; it does not report how many rows were removed.
		boolean flag = false;
		try {
			dbOpenHelper.delete("channel", null, null);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	// insert channel
	public boolean insertChannel(ChannelEntity channel) {
		boolean flag = false;
		ContentValues values = getContentValuesInsertChannel(channel);
		// An insert result of -1 is treated as failure.
		flag = (dbOpenHelper.insert("channel", null, values)) != -1;
		return flag;
	}

	private ContentValues getContentValuesInsertChannel(ChannelEntity channel) {
		ContentValues values = new ContentValues();
		values.put("channelid", channel.getI_id());
		values.put("channelname", channel.getVc_channelname());
		values.put("channelinfo", channel.getVc_channelinfo());
		values.put("channelpic", channel.getVc_channelpic());
		values.put("flag", channel.getVc_flag());
		values.put("resids", channel.getVc_resids());
		return values;
	}

	// update channel
	public boolean updateChannel(ChannelEntity channel) {
		boolean flag = false;
		ContentValues values = getContentValuesUpdateChannel(channel);
		String id = String.valueOf(channel.getI_id());
		// True only when at least one row matched the id.
		flag = (dbOpenHelper.update("channel", values, "channelid = ?", new String[] { id })) > 0;
		return flag;
	}

	/**
	 * channelinfo and channelpic are left out, so an update keeps the stored summary and picture.
	 */
	private ContentValues getContentValuesUpdateChannel(ChannelEntity channel) {
		ContentValues values = new ContentValues();
		values.put("channelid", channel.getI_id());
		values.put("channelname", channel.getVc_channelname());
		values.put("flag", channel.getVc_flag());
		values.put("resids", channel.getVc_resids());
		return values;
	}

	// 更新频道的状态
	public void updateChannelIsNew(HomeEntity homeEntity) {
		ContentValues values = getContentValuesUpdateChannelIsNew(homeEntity);
		String id = String.valueOf(homeEntity.getI_id());
		dbOpenHelper.update("channel", values, "channelid = ?", new String[] { id });
	}

	private ContentValues getContentValuesUpdateChannelIsNew(HomeEntity homeEntity) {
		ContentValues values = new ContentValues();
		values.put("channelid", homeEntity.getI_id());
		values.put("HaveNew", homeEntity.getHaveNew());
		return values;
	}

	// get all id of channel 
	public ArrayList<String> getChaIdsAll() {
		ArrayList<String> al = new ArrayList<String>();
		Cursor cursor = dbOpenHelper.query("channel", new String[] { "channelid" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String id = StringUtils.trimNullable(cursor.getString(0));
			al.add(id);
		}
		cursor.close();
		return al;
	}

	// is there this id of channel
	public boolean isExist(String id) {
		Cursor cursor = dbOpenHelper.query("select channelid from channel where channelid = ?", new String[] { id });
		try {
	        if (cursor.moveToNext()) {
			    return true;  
	        } else {
	        	return false;	
	        }
	    } finally {
	    	cursor.close();
	    }
	}

	// 频道内简介
	public void getChannelInfo(String information, String id, String Havenew) {
		// Despite the name, this writes: it sets channelinfo and haveNew for the id, with
		// parameters bound in that order.
		dbOpenHelper.execSQL("update channel set channelinfo=? , haveNew=? where channelid=?",
				new String[] { information, Havenew, id });
	}

	// 频道内图片
	public boolean getChannelPic(String id) {
		Cursor cursor = dbOpenHelper.query("select resourceid from channelres where channelid = ? and c_type='r'",
				new String[] { id });
		// Joins resource ids such as 4, 7, 9 into "4,7,9" by dropping the trailing comma; the ids
		// come from getInt, so only digits and commas reach the SQL.
		StringBuffer restemp = new StringBuffer();
		while (cursor.moveToNext()) {
			restemp.append(cursor.getInt(0) + ",");
		}
		cursor.close();
		String residstr = restemp.toString();
		if (residstr != null && residstr.length() > 0) {
			residstr = residstr.substring(0, residstr.length() - 1);
		}
		
		// Picks the most recent resource with a non-empty picture path; limit 1 means the loop
		// sees at most one row.
		String sql = "select resourcepic from resource where length(resourcepic)>0 and resourceid IN("+ residstr+ ") order by time desc limit 1";
		Cursor cr = dbOpenHelper.query(sql, null);
		String vc_picpath = "";
		while (cr.moveToNext()) {
			vc_picpath = StringUtils.trimNullable(cr.getString(0));
		}
		cr.close();
		//没有图片添加首条简介
		if(vc_picpath.equals("")){
			String s = "select resfirstinfo from resource where resourceid IN("+ residstr	+ ") order by time desc limit 1";
			String summarys = "";
			Cursor c = dbOpenHelper.query(s, null);
			while (c.moveToNext()) {
				summarys = StringUtils.trimNullable(c.getString(0));
			}
			c.close();
			dbOpenHelper.execSQL("update channel set channelinfo=? where channelid=?", new String[] { summarys, id });
			return false;
		}
		//添加图片
		dbOpenHelper.execSQL("update channel set channelpic=? where channelid=?", new String[] { vc_picpath, id });
		return true;
	}
	
	//单独图片
	public boolean insertChannelPic(String pic, String id, String Havenew) {
		boolean flag = true;
		// Returns false without writing when pic is empty or already stored for this channel; e.g.
		// stored "a.jpg" and pic "a.jpg" gives false.
		if(pic.equals("") || isExistPic(pic, id)){
			flag = false;
		}else{
			dbOpenHelper.execSQL("update channel set channelpic=? , haveNew=? where channelid=?", new String[] { pic, Havenew, id });
		}	
		return flag;
	}
	
	//是否存在同路径下的图片
	private boolean isExistPic(String pic, String id) {
		// True only when the stored picture is non-empty and equal to pic.
		boolean flag = true;
		String oldpic = "";
		Cursor cursor = null;
		if(!pic.equals("")){
			cursor = dbOpenHelper.query("select channelpic from channel where channelid=?", new String[] { id });
			if (cursor.moveToNext()) {
				oldpic = StringUtils.trimNullable(cursor.getString(0));
			}
		}
		if(cursor!=null){
			cursor.close();
		}
		if(oldpic.equals("") || !oldpic.equals(pic)){
			flag =false;
		}
		return flag;
	}

	public void changeChannalName(HomeEntity entity) {
		String id = String.valueOf(entity.getI_id());
		dbOpenHelper.update("channel", getvalues(entity.getVc_name()), "channelid = ?", new String[] { id });
	}
	
	private ContentValues getvalues(String channelname) {
		ContentValues values = new ContentValues();
		values.put("channelname", channelname);
		return values;
	}

	public String getChannelIdAll() {
		ArrayList<String> channelIdAll = getChaIdsAll();
		StringBuffer sb = new StringBuffer();
		for (String id : channelIdAll) {
			sb.append(id);
			sb.append(",");
		}
		// The length check turns a lone "," into "" and "3," into "3"; ids 3 and 5 give "3,5".
		if (sb.toString().length() > 1) {
			return sb.toString().substring(0, sb.toString().length() - 1);
		}
		return "";
	}
}
