/*
 * Exercises the local database through its data classes. It covers channel rows written, found by
 * id and cleared, and the newest-item time per channel and per resource, paired with their ids. It
 * also covers upgrading a version-1 file, comparing via columns the table and column names of a
 * freshly created database with those of the upgraded file.
 */
package com.eldero.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.model.entity.ChannelEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.ResourceEntity;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 数据库由 DatabaseOpenHelper 经 BaseDatabaseHelper 建表、升级旧库，频道表的写、读、删 */
public class ChannelDataTest extends AppTest {

	@Test
	public void channelRowsAreWrittenFoundAndDeleted() {
		ChannelData data = new ChannelData(RuntimeEnvironment.getApplication());
		ChannelEntity channel = new ChannelEntity();
		channel.setI_id(3);
		channel.setVc_channelname("要闻");
		assertTrue(data.insertChannel(channel));
		channel.setI_id(8);
		assertTrue(data.insertChannel(channel));

		assertTrue(data.isExist("3"));
		assertFalse(data.isExist("5"));
		// Ids come back comma-joined as "3,8"; after deleteAll the result is the empty string, not
		// null.
		assertEquals("3,8", data.getChannelIdAll());

		assertTrue(data.deleteAll());
		assertEquals("", data.getChannelIdAll());
	}

	/** 首页取新图时带上的各频道、各资源最新一条的时间：id 与时间一一对应，按 id 排，同一时间只算一次 */
	@Test
	public void channelSinceTimesPairEachChannelWithItsNewestItem() {
		ChannelResData channelRes = new ChannelResData(RuntimeEnvironment.getApplication());
		InfoData infos = new InfoData(RuntimeEnvironment.getApplication());
		// Columns are channel id, resource id, item id and item time. Channel 12 holds resource
		// 201 at the earlier time and 202 at the later one; channel 11 holds 101 at the earlier
		// time.
		String[][] rows = { { "12", "201", "a", "2025-12-03 09:00" }, { "11", "101", "b", "2025-12-03 09:00" }, { "12", "202", "c", "2025-12-05 10:00" } };
		for (String[] r : rows) {
			ResourceEntity res = new ResourceEntity();
			res.setI_channelid(Integer.parseInt(r[0]));
			res.setI_id(Integer.parseInt(r[1]));
			assertTrue(channelRes.insertCheRes(res, "r", 1));
			InfoEntity info = new InfoEntity();
			info.setI_id(r[2]);
			info.setI_inforesourceid(Integer.parseInt(r[1]));
			info.setVc_infotime(r[3]);
			assertTrue(infos.insertInfo(info));
		}
		// A second item of resource 202 at the same time as its newest, so a tie must count once.
		InfoEntity sameTime = new InfoEntity();
		sameTime.setI_id("d");
		sameTime.setI_inforesourceid(202);
		sameTime.setVc_infotime("2025-12-05 10:00");
		assertTrue(infos.insertInfo(sameTime));
		HashMap<String, String> since = channelRes.getChannelSinceInfoTimes();
		// Channel 11 pairs with the earlier time and channel 12 with its newest, from 202, listed
		// in id order although 12 was written first.
		assertEquals("11,12", since.get("channelIds"));
		assertEquals("2025-12-03 09:00,2025-12-05 10:00", since.get("channelSinceInfoTimes"));
		HashMap<String, String> resSince = infos.getResSinceInfoTimes();
		// One entry per resource: 101 and 201 at the earlier time, 202 at the later; the tied item
		// adds no fourth entry.
		assertEquals("101,201,202", resSince.get("resIds"));
		assertEquals("2025-12-03 09:00,2025-12-03 09:00,2025-12-05 10:00", resSince.get("resSinceInfoTimes"));
	}

	/** 版本 1 的库升到当前版本，不出错，各表的列与新建的库一样 */
	@Test
	public void versionOneFileUpgradesToTheColumnsOfANewFile() {
		Application app = RuntimeEnvironment.getApplication();
		closeDatabase();
		TreeMap<String, TreeSet<String>> fresh = columns(DatabaseOpenHelper.getInstance(app).getReadableDatabase());
		closeDatabase();
		app.deleteDatabase("weimenhu.db");
		SQLiteDatabase old = app.openOrCreateDatabase("weimenhu.db", Context.MODE_PRIVATE, null);
		// 升级第一步删了重建的表，和后面各步才加列的收藏表
		for (String table : new String[] { "INFO", "RESOURCE", "CHANNELRES", "CHANNEL" }) {
			old.execSQL("CREATE TABLE " + table + "(ID INTEGER)");
		}
		old.execSQL("CREATE TABLE COLLECTION(INFOID Text NOT NULL, INFOTITLE VARCHAR(300), INFOFROM VARCHAR(100), INFOPIC VARCHAR(255), "
				+ "INFORESOURCEID INTEGER(10), INFOSTATUS VARCHAR(100), INFOSUBTEXT VARCHAR(1000), INFOTIME VARCHAR(100), "
				+ "INSERTTIME VARCHAR(100), INFOTITLEURL VARCHAR(255), INFOBIGPIC VARCHAR(255), PRIMARY KEY (INFOID))");
		// User version 1 makes the helper's next open run its upgrade from 1 to the current
		// version.
		old.setVersion(1);
		old.close();
		// Only names are compared: equal maps mean the same tables with the same column names,
		// whatever the types or their order.
		assertEquals(fresh, columns(DatabaseOpenHelper.getInstance(app).getReadableDatabase()));
	}

	private static TreeMap<String, TreeSet<String>> columns(SQLiteDatabase db) {
		TreeMap<String, TreeSet<String>> tables = new TreeMap<String, TreeSet<String>>();
		Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		while (t.moveToNext()) {
			TreeSet<String> names = new TreeSet<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + t.getString(0) + ")", null);
			while (c.moveToNext()) {
				names.add(c.getString(c.getColumnIndex("name")));
			}
			c.close();
			tables.put(t.getString(0), names);
		}
		t.close();
		return tables;
	}
}
