package com.eldero.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldero.model.entity.ChannelEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.ResourceEntity;

import java.util.HashMap;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 数据库由 DatabaseOpenHelper 经 BaseDatabaseHelper 建表，频道表的写、读、删 */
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
		assertEquals("3,8", data.getChannelIdAll());

		assertTrue(data.deleteAll());
		assertEquals("", data.getChannelIdAll());
	}

	/** 首页取新图时带上的各频道、各资源最新一条的时间：id 与时间一一对应，按 id 排，同一时间只算一次 */
	@Test
	public void channelSinceTimesPairEachChannelWithItsNewestItem() {
		ChannelResData channelRes = new ChannelResData(RuntimeEnvironment.getApplication());
		InfoData infos = new InfoData(RuntimeEnvironment.getApplication());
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
		InfoEntity sameTime = new InfoEntity();
		sameTime.setI_id("d");
		sameTime.setI_inforesourceid(202);
		sameTime.setVc_infotime("2025-12-05 10:00");
		assertTrue(infos.insertInfo(sameTime));
		HashMap<String, String> since = channelRes.getChannelSinceInfoTimes();
		assertEquals("11,12", since.get("channelIds"));
		assertEquals("2025-12-03 09:00,2025-12-05 10:00", since.get("channelSinceInfoTimes"));
		HashMap<String, String> resSince = infos.getResSinceInfoTimes();
		assertEquals("101,201,202", resSince.get("resIds"));
		assertEquals("2025-12-03 09:00,2025-12-03 09:00,2025-12-05 10:00", resSince.get("resSinceInfoTimes"));
	}
}
