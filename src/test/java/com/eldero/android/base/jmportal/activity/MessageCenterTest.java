/*
 * Tests the message center list of pushed items. openMessageCenter reaches it from the settings
 * tab, one test lists, opens and long-press deletes a pushed item, and another pages back with the
 * more footer until nothing older is left. Row numbers given to AppDriver count the list header,
 * so data index i is row i + 1.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.PushListEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;

/** 消息中心：所选分类的推送记录，按时间往前翻页，点开、长按删除 */
public class MessageCenterTest extends AppTest {

	/** 从头起应用，经设置页的"消息中心"一行（界面上藏着，点击仍接着）进消息中心 */
	static MessageCenter openMessageCenter(AppDriver d) {
		d.tap("splash_filpin");
		d.settle(1500);
		d.tab(4);
		d.settle(300);
		d.focused().findViewById(R.id.newscenter).performClick();
		d.settle(1500);
		return (MessageCenter) d.current();
	}

	/** 推来的一条在列表里；点它开正文，长按确认后删掉的正是按的那一行 */
	@Test
	public void pushedItemIsListedOpenedAndDeleted() {
		AppDriver d = AppDriver.launch(System.out);
		d.push("{\"infoid\":\"5007\",\"infotitle\":\"政府工作报告征求意见\"}");
		MessageCenter center = openMessageCenter(d);
		assertEquals(10, center.entities.size());
		// 新的在前：5013 … 5004，5007 是第 7 条，表头占第 0 行
		assertEquals("5007", center.entities.get(6).getInfoId());

		d.row("infolist", 7);
		d.settle(1000);
		Content content = (Content) d.current();
		// The content screen receives the data index 6 under the extra positon, one less than the
		// tapped row.
		assertEquals(6, content.getIntent().getIntExtra("positon", -1));
		d.key(android.view.KeyEvent.KEYCODE_BACK);
		d.settle(300);

		d.longTapText("政府工作报告征求意见");// 真的按住再松开：长按用掉了，不再打开这一条
		d.settle(300);
		assertFalse(d.current() instanceof Content);
		d.tapText("确定");
		d.settle(300);
		assertEquals(9, center.entities.size());
		for (PushListEntity e : center.entities) {
			assertFalse("5007".equals(e.getInfoId()));
		}
	}

	/** "更多"取比最后一条更早的：不重、不漏，新旧有序；没有更多时表尾去掉，长按最后一行删的是最后一条 */
	@Test
	public void moreLoadsOlderItemsAndTheLastRowCanBeDeleted() {
		AppDriver d = AppDriver.launch(System.out);
		MessageCenter center = openMessageCenter(d);
		// Row 11 is the footer after the header and ten items. The older page adds three for 13 in
		// all, and with nothing older left the footer is removed.
		d.row("infolist", 11);
		d.settle(1000);
		assertEquals(13, center.entities.size());
		// infotime strictly falls across every neighbouring pair, which shows there are no
		// duplicates and newest-first order holds across the page boundary.
		for (int i = 1; i < center.entities.size(); i++) {
			assertTrue(Long.parseLong(center.entities.get(i - 1).getInfotime()) > Long.parseLong(center.entities.get(i).getInfotime()));
		}
		assertEquals(0, center.infoList.getFooterViewsCount());

		// Row 13 is the last item, index 12. After it is deleted, index 11 is the new last item,
		// 5002.
		d.longRow("infolist", 13);
		d.settle(300);
		d.tapText("确定");
		d.settle(300);
		assertEquals(12, center.entities.size());
		assertEquals("5002", center.entities.get(11).getInfoId());
	}
}
