/*
 * Tests of the news list Infolist: newsList waits for ten rows and for the static refreshing flag
 * to clear, and ids flattens entities to their ids for order and duplicate checks. The tests cover
 * footer paging, merging rows already stored through InfoData with fresh ones, pull-to-refresh,
 * switching columns through ColumnChange, both weibo tiles, and load-more while offline.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.eldero.model.dao.InfoData;
import com.eldero.model.entity.InfoEntity;
import com.eldero.testing.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 新闻列表：宫格打开、分页与“更多”、先本地后网络的合并与下拉刷新、切换栏目、离线时的更多 */
public class InfolistTest extends NewsTest {

	static List<String> ids(List<? extends InfoEntity> list) {
		List<String> ids = new ArrayList<String>();
		for (InfoEntity e : list) {
			ids.add(e.getI_id());
		}
		return ids;
	}

	static Infolist newsList(AppDriver d) {
		d.settleUntil(() -> d.current() instanceof Infolist);
		final Infolist list = (Infolist) d.current();
		// Waiting for refreshing to clear as well keeps a following tap or pull from landing while
		// a load is still running.
		d.settleUntil(() -> list.infoList.size() == 10 && !Infolist.refreshing);
		return list;
	}

	@Test
	public void newsTileListsServerArticlesAndMoreAddsTheLastPage() {
		AppDriver d = NewsTest.open("要闻");
		final Infolist list = newsList(d);
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010"),
				ids(list.infoList));
		assertEquals("市政府召开常务会议", list.infoList.get(0).getVc_infotitle());
		assertEquals(1, list.infoListView.getFooterViewsCount());

		// Tapping the footer asks for page 2; the server returns three more rows and reports that
		// no page follows.
		d.click(list.footView);
		d.settleUntil(() -> list.infoList.size() == 13);
		assertEquals(Arrays.asList("1011", "1012", "1013"), ids(list.infoList).subList(10, 13));
		assertEquals(2, list.pageNum);
		// 服务器说没有下一页了：不再显示“更多”
		assertEquals(0, list.infoListView.getFooterViewsCount());
	}

	@Test
	public void storedRowsMergeWithFreshOnesAndRefreshAddsNoDuplicates() {
		InfoData data = new InfoData(RuntimeEnvironment.getApplication());
		// 1001 repeats a server row under an older title, while 1099 exists only locally; after
		// loading, 1099 comes first, 1001 carries the server's title, and ten distinct ids remain.
		data.insertInfo(row("1001", "旧标题", "30"));
		data.insertInfo(row("1099", "本地才有的一条", "31"));

		AppDriver d = NewsTest.open("要闻");
		final Infolist list = newsList(d);
		assertEquals("1099", list.infoList.get(0).getI_id());
		assertEquals("市政府召开常务会议", list.infoList.get(1).getVc_infotitle());
		assertEquals(10, new HashSet<String>(ids(list.infoList)).size());

		d.pull("infolist");
		// The pull sets refreshing itself, before any settle runs.
		assertTrue(Infolist.refreshing);
		d.settleUntil(() -> !Infolist.refreshing);
		assertEquals(10, new HashSet<String>(ids(list.infoList)).size());
		assertEquals(10, list.infoList.size());

		// 微博一页没取到（123）：加载更多随之结束，之后的刷新不再把一页重复加在后面
		list.loadingMore = true;
		// The handler is driven directly, with loadingMore set beforehand so that it sees a
		// load-more in progress.
		new InfolistHandler(list).handleMessage(Message.obtain(null, 123));
		d.pull("infolist");
		d.settleUntil(() -> !Infolist.refreshing);
		assertEquals(10, list.infoList.size());
	}

	private static InfoEntity row(String id, String title, String orderid) {
		InfoEntity e = new InfoEntity();
		e.setI_id(id);
		e.setVc_infotitle(title);
		e.setVc_infosubtext("");
		e.setI_inforesourceid(101);
		e.setVc_infotime("1765018000000");
		e.setVc_infopic("");
		e.setKey("k101");
		e.setTopId("0");
		e.setOrderid(orderid);
		return e;
	}

	@Test
	public void columnButtonSwitchesTheColumnList() {
		AppDriver d = NewsTest.open("本地新闻");
		final Infolist list = (Infolist) d.current();
		// This tile's list has two rows; choosing 时政 in ColumnChange returns to the same Infolist
		// instance with one row and puts the column name on screen.
		d.settleUntil(() -> list.infoList.size() == 2);
		assertEquals(Arrays.asList("2001", "2002"), ids(list.infoList));

		d.tap("changelanmu");
		d.settleUntil(() -> d.current() instanceof ColumnChange && d.texts().contains("时政"));
		d.tapText("时政");
		d.settleUntil(() -> d.current() == list && list.infoList.size() == 1);
		assertEquals("2001", list.infoList.get(0).getI_id());
		assertTrue(d.texts().contains("时政"));
	}

	@Test
	public void weiboListsLoadThroughWeiboServiceAndEndTheirRefresh() {
		for (String tile : new String[] { "官方微博", "微博频道" }) {
			AppDriver d = NewsTest.open(tile);
			final Infolist list = (Infolist) d.current();
			assertEquals("c", Infolist.listType);
			// Both weibo tiles set the static listType to "c" and differ only in fromType.
			assertEquals("官方微博".equals(tile) ? "weibo" : "weiboChannel", list.fromType);
			d.settleUntil(() -> !Infolist.refreshing);
			// A visible "下拉刷新" shows that the pull header went back to its idle state after
			// loading.
			assertTrue(d.texts().contains("下拉刷新"));
			d.tap("back");
			d.settleUntil(() -> !(d.current() instanceof Infolist));
		}
	}

	@Test
	public void moreWithoutNetworkWarnsAndDropsTheFooter() {
		AppDriver d = NewsTest.open("要闻");
		Infolist list = newsList(d);
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a network, tapping the footer shows bad_net_warning, keeps pageNum at 1 and the
		// ten rows, and removes the footer.
		shadowOf(cm).setActiveNetworkInfo(null);

		d.row("infolist", 11);
		assertEquals(list.getString(com.eldero.jnszf.jmportal.activity.R.string.bad_net_warning),
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.pageNum);
		assertEquals(0, list.infoListView.getFooterViewsCount());
		assertEquals(10, list.infoList.size());
	}
}
