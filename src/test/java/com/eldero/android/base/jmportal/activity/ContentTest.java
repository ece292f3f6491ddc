/*
 * Tests of the article pager Content opened from the 要闻 news list. openArticle taps a row and
 * waits until the current WebView's loaded HTML contains the expected title; page reads that HTML
 * from the adapter's current WebView through ShadowWebView. Paging, load-more at the last page,
 * offline reading, font size, collecting, sharing, original text and comments are checked against
 * that HTML, the shared Infolist, the weimenhu preferences, or the intents that taps start.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.CollectionService;
import com.eldero.testing.AppDriver;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** 文章页：打开与翻页、到末尾加载更多（离线时接着读本地的下一页）、字号、收藏、分享、原文、评论入口 */
public class ContentTest extends NewsTest {

	/** 当前页 WebView 载入的正文，还没载入时为 "" */
	static String page(Content c) {
		return page(c.contentAdapter);
	}

	static String page(ContentPagerAdapter<?> pages) {
		WebView w = pages.getCurrentWebView();
		// Only loadDataWithBaseURL calls are recorded here, so a page that has not loaded yet, or
		// one shown by loadUrl, yields "".
		ShadowWebView.LoadDataWithBaseURL data = w == null ? null : shadowOf(w).getLastLoadDataWithBaseURL();
		return data == null ? "" : data.data;
	}

	static Content openArticle(AppDriver d, int row, String title) {
		// Waits for the first ten news rows before tapping, so the row index refers to a loaded
		// article.
		InfolistTest.newsList(d);
		d.row("infolist", row);
		// The wait ends only once the title is in the current page, not merely once Content is in
		// front, because page HTML loads after the activity opens.
		d.settleUntil(() -> d.current() instanceof Content && page((Content) d.current()).contains(title));
		return (Content) d.current();
	}

	@Test
	public void articleOpensPagesAndLoadsMoreAtTheEnd() {
		AppDriver d = NewsTest.open("要闻");
		Infolist list = (Infolist) d.current();
		final Content c = openArticle(d, 1, "市政府召开常务会议");
		assertTrue(page(c).contains("function geturls()"));
		assertTrue(page(c).contains("function fun(x, y)"));

		d.page("viewpager", 1);
		d.settleUntil(() -> page(c).contains("地铁新线路开通运营"));
		// Page index 9 is the last of the first ten; reaching it loads the server's second page of
		// 3, giving 13, and index 10 then shows the first of them.
		d.page("viewpager", 9);
		d.settleUntil(() -> c.infoList.size() == 13);
		d.page("viewpager", 10);
		d.settleUntil(() -> page(c).contains("河道治理成效显现"));

		d.key(KeyEvent.KEYCODE_BACK);
		d.settleUntil(() -> d.current() == list);
		assertSame(list, BaseActivity.activityContext);// 关掉的正文不再留在静态字段里
		// Going back hands the longer list and page number 2 to the list, and the article at index
		// 10, which was shown during paging, is marked read.
		assertEquals(13, list.infoList.size());
		assertEquals(2, list.pageNum);
		assertTrue(list.infoList.get(10).isB_isRead());
	}

	@Test
	public void originalTextButtonFollowsEachArticlesLink() {
		AppDriver d = NewsTest.open("要闻");
		Content c = openArticle(d, 3, "老旧小区改造启动");
		d.page("viewpager", 3);// 全市中小学开学没有原文地址
		assertEquals(View.GONE, c.originalTextButton.getVisibility());
		d.page("viewpager", 4);
		assertEquals(View.VISIBLE, c.originalTextButton.getVisibility());
	}

	@Test
	public void withoutNetworkTheLastArticleAppendsTheNextStoredPage() {
		AppDriver d = NewsTest.open("要闻");
		final Infolist list = InfolistTest.newsList(d);
		// Tapping row 11, the footer after ten rows, loads page 2 and stores it locally; leaving
		// and reopening 要闻 brings the list back to ten rows before the network is cut.
		d.row("infolist", 11);
		d.settleUntil(() -> list.infoList.size() == 13);
		d.key(KeyEvent.KEYCODE_BACK);
		d.settleUntil(() -> !(d.current() instanceof Infolist));
		d.tapText("要闻");
		d.settle(300);
		InfolistTest.newsList(d);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		// With no active network, opening row 10, the last article, appends the stored next page
		// instead of fetching it; 13 distinct ids show those three rows were added once.
		d.row("infolist", 10);
		d.settle(500);
		Content c = (Content) d.current();
		assertEquals(Arrays.asList("1011", "1012", "1013"), InfolistTest.ids(c.infoList).subList(10, 13));
		assertEquals(13, new HashSet<String>(InfolistTest.ids(c.infoList)).size());
	}

	@Test
	public void chosenFontSizeIsAppliedAndKept() {
		AppDriver d = NewsTest.open("要闻");
		final Content c = openArticle(d, 1, "市政府召开常务会议");
		// The default size appears as "font-size: 17px" and the chosen one as "font-size:19px",
		// with different spacing, so each check matches its exact text; choosing 大字体 stores
		// position 1 under font_pos, and the next article opens at 19px.
		assertTrue(page(c).contains("font-size: 17px"));

		d.tap("font_set");
		d.settle(200);
		d.tapText("大字体");
		d.tapText("确定");
		d.settleUntil(() -> page(c).contains("font-size:19px"));
		assertEquals(1, c.getSharedPreferences("weimenhu", 0).getInt("font_pos", -1));

		d.key(KeyEvent.KEYCODE_BACK);
		Content next = openArticle(d, 2, "地铁新线路开通运营");
		assertTrue(page(next).contains("font-size:19px"));
	}

	@Test
	public void collectTogglesOneRowAndTheButton() {
		AppDriver d = NewsTest.open("要闻");
		Content c = openArticle(d, 1, "市政府召开常务会议");
		CollectionService collections = new CollectionService();

		d.tap("content_collect");
		d.settle(100);
		// The first tap stores one collection row for article 1001 and swaps in the pressed
		// drawable; the second tap removes it and restores the plain drawable.
		assertTrue(collections.isExist("1001"));
		assertEquals(1, collections.getCollections(0, 1).size());
		assertEquals(R.drawable.article_collect_press, shadowOf(c.collectButton.getDrawable()).getCreatedFromResId());

		d.tap("content_collect");
		assertEquals(0, collections.getCollections(0, 1).size());
		assertEquals(R.drawable.article_collect, shadowOf(c.collectButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareOriginalTextAndCommentsHandOnTheCurrentArticle() {
		AppDriver d = NewsTest.open("要闻");
		openArticle(d, 1, "市政府召开常务会议");

		d.tap("content_share");
		// lastShare is read straight after the tap with no settle, so the share bundle is recorded
		// during the tap itself.
		Bundle share = ShareAllGird.lastShare;
		assertEquals("市政府召开常务会议", share.getString("title"));
		assertTrue(share.getString("titleUrl").contains("obt_down.jsp?siteId=15&clientType=3&id=1001&type=0"));

		d.tap("content_oritext");
		// Each started intent is read right after its own tap, so the original-text and comment
		// intents come off the queue in order.
		Intent original = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, original.getAction());
		assertTrue(original.getDataString().endsWith("/jmportal/origin/1001.html"));

		d.tap("content_comment");
		Intent comments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CommentList.class.getName(), comments.getComponent().getClassName());
		// The comment list receives the article id under comment_id.
		assertEquals("1001", comments.getStringExtra("comment_id"));
	}
}
