/*
 * Checks channel ordering in two places. In the channel menu, ChannelOrder saves the dragged order
 * to InfoListService's stored resources, and unsubscribing removes one after confirmation. In
 * Setting, the desktop order must survive Home's reload.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldero.model.blf.InfoListService;
import com.eldero.model.entity.HomeEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** 频道排序：频道菜单里拖动排序并存下、确认后退订；设置里的桌面排序，回首页按新顺序 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelOrderTest extends AppTest {

	/**
	 * Reads a channel's resource names in stored order from the local store, not from the screen.
	 */
	private static List<String> stored(int channelId) {
		List<String> names = new ArrayList<String>();
		for (HomeEntity e : new InfoListService().getResInChennel(channelId)) {
			names.add(e.getVc_name());
		}
		return names;
	}

	@Test
	public void channelMenuReordersAndDeletesItsResources() {
		AppDriver d = HomeStart.atHome();
		d.swipe("viewpager", true);
		d.longTapText("本地新闻");
		d.tapText("排序");
		d.settle(300);
		assertEquals(ChannelOrder.class, d.current().getClass());
		// The first tap on "change" enables dragging; the second tap saves the order.
		d.tap("change");
		d.settle(300);
		// Moves row 0 below row 1, so 时政, 社会 becomes 社会, 时政, both in the store and in the screen's
		// list.
		d.drag("channel_droplist", 0, 1);
		d.tap("change");
		assertEquals(List.of("社会", "时政"), stored(11));
		assertEquals(List.of("社会", "时政"), ((ChannelOrder) d.current()).channelNames);

		d.settle(300);
		d.tap("sub_list_tuiding_image");
		d.tapText("确定");
		d.settle(300);
		assertEquals(List.of("时政"), stored(11));
		assertFalse(d.texts().contains("社会"));
	}

	@Test
	public void desktopOrderFromSettingShowsOnHome() {
		AppDriver d = HomeStart.atHome();
		d.tab(4);
		d.tap("r_order");
		d.settle(300);
		// Moves the first desktop item to third place.
		d.drag("channel_droplist", 0, 2);
		d.tap("change");
		d.settle(200);
		// 回到原来的标签页（停在设置），再切到首页
		assertTrue(d.focused() instanceof Setting);
		d.tab(0);
		// Home screen texts 2 to 5 are the channel tiles; this waits until they show the dragged
		// order.
		d.settleUntil(() -> d.texts().subList(2, 6).equals(List.of("图说", "天气", "要闻", "微媒")));
		// 回到首页后重载的仍是存下的顺序，没有被服务器的顺序盖掉
		d.settle(1500);
		assertEquals("图说", ((Home) d.focused()).entities.get(0).getVc_name());
	}
}
