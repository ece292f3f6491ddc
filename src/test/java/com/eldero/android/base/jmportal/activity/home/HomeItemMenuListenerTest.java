/*
 * Uses long presses on home tiles to check the item menu. The press shows the open and delete
 * entries without opening the tile. Confirming delete removes the tile, its resource row and one
 * channel link, and renaming a channel on the second page shows the new name after the grid
 * reloads.
 */
package com.eldero.android.base.jmportal.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eldero.android.base.jmportal.activity.HomeStart;
import com.eldero.model.dao.ChannelResData;
import com.eldero.model.dao.ResourceData;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** 长按格子：弹出菜单（松手不再打开格子）；确认后删除资源，连同它的频道关联；频道改名；宫格随之重载 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeItemMenuListenerTest extends AppTest {

	@Test
	public void longPressMenuDeletesResourceAndRenamesChannel() {
		AppDriver d = HomeStart.atHome();
		// Link count before the delete, so the check below can require exactly one fewer.
		int links = new ChannelResData(RuntimeEnvironment.getApplication()).getRecordNum();
		d.longTapText("周边");
		assertTrue(d.texts().containsAll(java.util.Arrays.asList("打开", "删除")));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		d.tapText("删除");
		assertTrue(d.texts().contains("确定退订周边?"));
		d.tapText("确定");
		d.settle(200);
		// The other channel tile reappearing marks the end of the grid reload.
		d.settleUntil(() -> d.texts().contains("微博频道"));
		assertFalse(d.texts().contains("周边"));
		assertFalse(new ResourceData(RuntimeEnvironment.getApplication()).isExist(106));
		assertEquals(links - 1, new ChannelResData(RuntimeEnvironment.getApplication()).getRecordNum());

		// The channel to rename sits on the second grid page.
		d.swipe("viewpager", true);
		d.longTapText("本地新闻");
		d.tapText("重命名");
		d.type("et_modifyName", "身边新闻");
		d.tapText("确定");
		d.settle(200);
		d.settleUntil(() -> d.texts().contains("微博频道"));
		List<String> texts = d.texts();
		assertTrue(texts.toString(), texts.contains("身边新闻"));
		assertFalse(texts.toString(), texts.contains("本地新闻"));
	}
}
