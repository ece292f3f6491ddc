package com.eldero.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldero.model.entity.ChannelEntity;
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
}
