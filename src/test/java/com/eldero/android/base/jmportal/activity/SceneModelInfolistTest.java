/*
 * Opens the 山水 leaf under 城市风光 and checks that the first page holds ten articles, headed by 紫金山晨雾,
 * with one footer view. HomeTile.moreThenRefresh then runs load-more and pull-to-refresh on the
 * same list, and back returns to SceneModel.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** 场景模式的文章列表：一页页地取，下拉刷新，更多，关闭 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneModelInfolistTest extends AppTest {

	@Test
	public void leafArticlesPageRefreshAndClose() {
		AppDriver d = HomeTile.open("图说", "城市风光", "山水");
		SceneModelInfolist list = (SceneModelInfolist) d.current();
		assertEquals(10, list.infoList.size());
		assertEquals("紫金山晨雾", list.infoList.get(0).getVc_infotitle());
		assertEquals(1, list.infoListView.getFooterViewsCount());

		HomeTile.moreThenRefresh(d, "infolist", list.infoListView, list.infoList);

		d.tap("back");
		d.settle(300);
		assertTrue(d.current() instanceof SceneModel);
	}
}
