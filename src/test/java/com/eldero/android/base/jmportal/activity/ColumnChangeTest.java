/*
 * Tests ColumnChange, opened from a list page's column button. It lists a channel's resources,
 * with a "全部" row first except in the weibo channel, and the tapped row is returned as the
 * activity result.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.eldero.model.entity.HomeEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** 换栏目：从列表页的栏目按钮进来，列出频道的资源（微博频道以外首行“全部”），点一行把它交回 */
public class ColumnChangeTest extends AppTest {

	/**
	 * Taps the channel tile on Home, then the list page's changelanmu button, and returns the
	 * ColumnChange that opens.
	 */
	private static ColumnChange open(AppDriver d, String channel) {
		d.tapText(channel);
		d.follow();
		d.tap("changelanmu");
		d.follow();
		return (ColumnChange) d.current();
	}

	private static List<String> names(ColumnChange c) {
		List<String> names = new ArrayList<String>();
		for (HomeEntity e : c.entities) {
			names.add(e.getVc_name());
		}
		return names;
	}

	@Test
	public void listsChannelResourcesAndReturnsTheChosenOne() {
		AppDriver d = HomeStart.atHome();
		ColumnChange change = open(d, "本地新闻");
		assertEquals(List.of("全部", "时政", "社会"), names(change));
		// Row 2 is 社会, because row 0 is 全部. The result carries "checkok" and the chosen
		// HomeEntity.
		d.row("columnchangelist", 2);
		Intent result = shadowOf(change).getResultIntent();
		assertEquals("checkok", result.getStringExtra("result"));
		assertEquals("社会", ((HomeEntity) result.getSerializableExtra("homeentity")).getVc_name());

		// 回到首页（列表页还开着就按返回）
		d.settle(500);
		// The list page may still be open after ColumnChange finishes; pressing back returns to
		// Home.
		if (!(d.current() instanceof HometabActivity)) {
			d.key(KeyEvent.KEYCODE_BACK);
			d.settle(300);
		}
		d.settleUntil(() -> d.texts().contains("微博频道"));
		// The weibo channel has no 全部 row, only its single resource.
		assertEquals(List.of("政务微博"), names(open(d, "微博频道")));
	}
}
