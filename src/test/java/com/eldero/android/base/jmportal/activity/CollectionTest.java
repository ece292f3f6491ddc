/*
 * Tests favourites. In the first test, articles are collected in Content, then read, shared,
 * commented on and uncollected from CollectionContent, and the tab ends empty. In the second, 25
 * rows are put straight into CollectionService; the test checks paging of the Collection tab by
 * 20, reading on into the next page, and deleting only after confirmation. It extends NewsTest to
 * reuse its list helpers.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.model.blf.CollectionService;
import com.eldero.platform.component.activity.PicBrowseActivity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.testing.AppDriver;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 收藏：文章页收藏后出现在收藏标签里，收藏内容页翻阅与取消收藏，按 20 条分页，确认后删除那一条，空状态 */
public class CollectionTest extends NewsTest {

	/**
	 * Returns the HTML of the content pager's current page, using ContentTest's helper.
	 */
	static String page(CollectionContent c) {
		return ContentTest.page(c.pagerAdapter);
	}

	static Collection collectionTab(AppDriver d) {
		// Tab 3 is the Collection tab; the wait for focus comes before the cast.
		d.tab(3);
		d.settleUntil(() -> d.focused() instanceof Collection);
		return (Collection) d.focused();
	}

	@Test
	public void articleCollectedInContentIsListedOpenedAndRemoved() throws Exception {
		AppDriver d = NewsTest.open("要闻");
		// Collects article 1001, pages to the next article and collects 1002 as well.
		ContentTest.openArticle(d, 1, "市政府召开常务会议");
		d.tap("content_collect");
		d.page("viewpager", 1);
		d.tap("content_collect");
		d.key(KeyEvent.KEYCODE_BACK);
		d.settleUntil(() -> d.current() instanceof Infolist);
		d.key(KeyEvent.KEYCODE_BACK);
		d.settleUntil(() -> !(d.current() instanceof Infolist));

		final Collection tab = collectionTab(d);
		// The newest collection comes first, so 1002 comes before 1001.
		assertEquals(Arrays.asList("1002", "1001"), InfolistTest.ids(tab.collections));
		d.row("collection_list", 0);
		// Row 0 is 1002, whose page has the metro line title; paging to 1 then shows 1001.
		d.settleUntil(() -> d.current() instanceof CollectionContent
				&& page((CollectionContent) d.current()).contains("地铁新线路开通运营"));
		final CollectionContent c = (CollectionContent) d.current();
		d.page("viewpager", 1);
		d.settleUntil(() -> page(c).contains("市政府召开常务会议"));
		d.tap("content_share");
		// Share, comment and the comment count each act on the article on screen, 1001.
		assertEquals("市政府召开常务会议", ShareAllGird.lastShare.getString("title"));
		d.tap("content_comment");
		assertEquals("1001", started(c, CommentList.class).getStringExtra("comment_id"));
		d.tap("comment_button_num");
		assertEquals("市政府召开常务会议", started(c, ContentCommentList.class).getStringExtra("infotitle"));
		// Tapping the first image opens the picture browser at image 1 of 3.
		d.tapImage("viewpager", 0);
		d.settleUntil(() -> d.current() instanceof PicBrowseActivity);
		assertTrue(d.texts().contains("1 of 3"));
		d.key(KeyEvent.KEYCODE_BACK);
		d.settleUntil(() -> d.current() == c);

		d.tap("font_set");
		d.settle(200);
		d.tapText("小字体");
		d.tapText("确定");
		// Choosing the small font re-renders the page at 15px with the same article.
		d.settleUntil(() -> page(c).contains("font-size:15px") && page(c).contains("市政府召开常务会议"));
		// Tapping collect on an article that is already collected removes it from the store.
		d.tap("content_collect");
		assertFalse(new CollectionService().isExist("1001"));
		d.page("viewpager", 0);
		d.tap("content_collect");
		assertFalse(new CollectionService().isExist("1002"));

		// 全都取消了收藏：回到收藏页是空状态，不留旧行
		d.tap("content_back");
		d.settleUntil(() -> d.current() != c);
		assertEquals(0, tab.collectionList.getCount());
		assertEquals(View.VISIBLE, tab.backText.getVisibility());
	}

	@Test
	public void storedRowsPageByTwentyAndDeleteRemovesExactlyTheConfirmedOne() throws Exception {
		CollectionService service = new CollectionService();
		// Inserts with 2 ms pauses between them; the list is then expected newest first, from 3025
		// down to 3001.
		for (int i = 1; i <= 25; i++) {
			assertTrue(service.insertCollection(article(String.valueOf(3000 + i))));
			Thread.sleep(2);
		}
		// 同一篇收藏两次，仍只有一行
		assertFalse(service.insertCollection(article("3025")));

		final AppDriver d = AppDriver.launch(System.out);
		d.settle(500);
		d.tap("splash_filpin");
		d.settleUntil(() -> d.texts().contains("要闻"));
		final Collection tab = collectionTab(d);
		// The first page holds 20 of the 25 rows, 3025 down to 3006.
		assertEquals(20, tab.collections.size());
		assertEquals("3025", tab.collections.get(0).getI_id());

		// 从第一页的最后一篇翻阅：到末尾接着读下一页
		d.row("collection_list", 18);
		d.settleUntil(() -> d.current() instanceof CollectionContent);
		final CollectionContent c = (CollectionContent) d.current();
		d.page("viewpager", 19);
		d.settleUntil(() -> c.entities.size() == 25);
		assertEquals("3001", c.entities.get(24).getI_id());
		d.tap("content_back");
		d.settleUntil(() -> d.current() != c);

		// The footer loads the last 5 rows and is then removed, since no more pages are left.
		d.click(tab.footView);
		d.settle(200);
		assertEquals(25, tab.collections.size());
		assertEquals(0, tab.collectionList.getFooterViewsCount());

		// Row 5 is 3020. Cancelling keeps all 25 rows; confirming removes only that one, and
		// afterwards the tab's list equals the store.
		d.longRow("collection_list", 5);
		d.settle(200);
		d.tapText("取消");
		d.settle(200);
		assertEquals(25, service.getCollections(30, 1).size());
		d.longRow("collection_list", 5);
		d.settle(200);
		d.tapText("确定");
		d.settle(200);
		List<String> left = InfolistTest.ids(service.getCollections(30, 1));
		assertEquals(24, left.size());
		assertFalse(left.contains("3020"));
		assertEquals(InfolistTest.ids(tab.collections), left);
	}

	/** 取走刚启动的活动的意图（不去打开它），并核对是哪个活动 */
	private static Intent started(Activity from, Class<?> cls) {
		// Drops the activity's own record of the start, then takes the intent from the
		// application's queue and checks its target class.
		shadowOf(from).getNextStartedActivityForResult();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Builds a minimal article with the given ID, the title "收藏" plus the ID, resource 101 and a
	 * fixed time string.
	 */
	private static InfoEntity article(String id) {
		InfoEntity e = new InfoEntity();
		e.setI_id(id);
		e.setVc_infotitle("收藏" + id);
		e.setVc_infosubtext("");
		e.setI_inforesourceid(101);
		e.setVc_infotime("1765018000000");
		e.setVc_infopic("");
		return e;
	}
}
