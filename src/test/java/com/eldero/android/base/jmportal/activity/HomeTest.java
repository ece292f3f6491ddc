/*
 * Checks that the home screen shows the test server's tiles, splits them into two pages with two
 * dots, shows top3, and exits only after the back-key dialog is confirmed.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.Arrays;

import org.junit.Test;

/** 首页：服务器的频道与资源成了宫格，每页六个，末尾一个“添加”，圆点一页一个；站点开了检索就有检索栏；返回键问过再退出 */
public class HomeTest extends AppTest {

	@Test
	public void showsServerTilesInPagesAndExitsAfterConfirm() {
		AppDriver d = HomeStart.atHome();
		Home home = (Home) d.focused();
		assertEquals(Arrays.asList("新闻门户", "搜索", "要闻", "图说", "天气", "微媒", "意见箱", "周边", "官方微博", "在线调查", "本地新闻", "微博频道"), d.texts());
		// 十个加一个“添加”：两页，两个圆点
		assertEquals(2, home.adapter.getCount());
		assertEquals(2, home.dotsContainer.getChildCount());
		assertEquals(View.VISIBLE, d.find("top3").getVisibility());

		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(200);
		assertTrue(d.texts().contains("确定退出？"));
		// Home runs inside a tab parent, so finishing is checked on the parent: it is still open
		// while the dialog shows and finishes only after 确定.
		assertFalse(home.getParent().isFinishing());
		d.tapText("确定");
		d.settle(200);
		assertTrue(home.getParent().isFinishing());
	}
}
