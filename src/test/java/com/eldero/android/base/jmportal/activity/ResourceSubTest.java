/*
 * Exercises the resource subscription tab: paging the category list, going into sub-categories and
 * back out, switching site, searching by name, and subscribing. names reads resource names from
 * sub.subEntities in order, so the assertions compare exact lists. The subscribe test counts rows
 * in ResourceData and ChannelResData before and after, then finds the new resource as the last
 * home entity.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.eldero.model.dao.ChannelResData;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.entity.HomeEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 资源订阅：按分类一页页看，进下级分类再退回，按名称搜，换站点；订阅把资源加进频道，首页就有它 */
public class ResourceSubTest extends AppTest {

	private static List<String> names(ResourceSub sub) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < sub.subEntities.size(); i++) {
			names.add(sub.subEntities.get(i).getResourceName());
		}
		return names;
	}

	@Test
	public void browsesSortsPagesSitesAndSearch() {
		AppDriver d = HomeStart.atHome();
		d.tab(1);
		d.settleUntil(() -> d.texts().contains("政务"));
		ResourceSub sub = (ResourceSub) d.focused();
		assertEquals(10, sub.subEntities.size());
		// This list has no header, so row 10 is the footer after ten rows. The next page adds
		// three, and the footer is then gone.
		d.row("resourcesub_list", 10);// “更多”
		d.settle(500);
		assertEquals(13, sub.subEntities.size());
		assertEquals(0, ((ListView) d.find("resourcesub_list")).getFooterViewsCount());

		d.row("resourcesub_list", 1);// 民生
		d.settle(500);
		assertEquals(List.of("就业", "住房", "社区"), names(sub));
		d.row("resourcesub_list", 2);// 社区
		d.settle(500);
		assertEquals(List.of("社区动态"), names(sub));
		// Each back is checked with no settle in between, so the list of each level comes back
		// synchronously.
		d.key(android.view.KeyEvent.KEYCODE_BACK);
		assertEquals(List.of("就业", "住房", "社区"), names(sub));
		d.key(android.view.KeyEvent.KEYCODE_BACK);
		assertEquals(13, sub.subEntities.size());

		d.row("resourcesub_sites", 1);// 区县门户
		d.settle(500);
		assertEquals(List.of("区县新闻", "区县政务"), names(sub));

		// Typing alone, with no button press, filters the list by names containing 政.
		d.type("resourcesub_search", "政");
		d.settle(500);
		assertEquals(List.of("时政", "政务公开", "政策解读", "区县政务"), names(sub));
	}

	@Test
	public void subscribingAddsOneResourceToTheDesktop() {
		AppDriver d = HomeStart.atHome();
		ResourceData resources = new ResourceData(RuntimeEnvironment.getApplication());
		ChannelResData links = new ChannelResData(RuntimeEnvironment.getApplication());
		long before = resources.getRecordNum();
		int linksBefore = links.getRecordNum();
		d.tab(1);
		d.settleUntil(() -> d.texts().contains("政务"));
		d.type("resourcesub_search", "教");
		d.settleUntil(() -> d.texts().contains("教育"));
		d.tap("reslist_item_dingyue");
		d.settle(300);
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
		// Subscribing adds exactly one resource row and one channel link.
		assertEquals(before + 1, resources.getRecordNum());
		assertEquals(linksBefore + 1, links.getRecordNum());

		d.tab(0);
		d.settle(200);
		d.settleUntil(() -> d.texts().contains("教育"));
		List<HomeEntity> home = ((Home) d.focused()).entities;
		// The new resource shows up as the last of the home entities.
		assertEquals("教育", home.get(home.size() - 1).getVc_name());
		assertTrue(d.texts().contains("教育"));
	}
}
