/*
 * Exercises the home search bar, the full-text search screen and the result article pager against
 * the test server. The package-visible helpers chain together: start skips the splash and opens
 * search, search types a keyword and waits for the searching flag to clear, open taps a result row
 * and waits until the article WebView holds HTML, and page reads that HTML from the WebView
 * shadow. The tests then cover collecting, paging in both the list and the pager, an empty
 * keyword, sharing, font size, image taps, the filter popup, back navigation and voice input.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dao.CollectionData;
import com.eldero.model.entity.SearchEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;
import com.eldero.testing.TestServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;


/** 首页搜索条 → 全文检索（MainSearch）→ 检索结果正文（MainsearchContent），对着替身服务器 */
public class MainSearchTest extends AppTest {

	/** 从启动起：跳过闪屏，点首页的搜索条 */
	static MainSearch start(AppDriver d) {
		d.settle(500);
		d.tap("splash_filpin");
		d.settle(500);
		d.tap("mainsearch");
		d.settle(300);
		return (MainSearch) d.current();
	}

	/** 输入关键字，点搜索，等结果回来 */
	static MainSearch search(AppDriver d, String keyword) {
		final MainSearch s = start(d);
		d.type("search_et", keyword);
		d.tap("searchBtn");
		// Polls the activity's own searching flag instead of waiting a fixed time, because results
		// come back from a request.
		d.settleUntil(() -> !s.searching);
		return s;
	}

	/** 点结果列表的第 row 行，等正文页载入 */
	static MainsearchContent open(AppDriver d, int row) {
		d.row("mainsearchlist", row);
		d.settle(300);
		final MainsearchContent c = (MainsearchContent) d.current();
		// The pager fills its WebView asynchronously, so this helper polls page until HTML has
		// been loaded.
		d.settleUntil(() -> page(c) != null);
		return c;
	}

	/** 正文页当前 WebView 载入的 HTML */
	static String page(MainsearchContent c) {
		// Returns null both when no WebView exists yet and when nothing has been loaded with a
		// base URL, which is the condition open waits on.
		if (c.contentAdapter.getWebView() == null || shadowOf(c.contentAdapter.getWebView()).getLastLoadDataWithBaseURL() == null) {
			return null;
		}
		return shadowOf(c.contentAdapter.getWebView()).getLastLoadDataWithBaseURL().data;
	}

	/** 按返回键回到 a */
	static void backTo(AppDriver d, Activity a) {
		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(300);
		// assertSame requires the very same activity instance to be resumed, not a new one of the
		// same class.
		assertSame(a, d.current());
	}

	static List<String> titles(List<SearchEntity> list) {
		List<String> t = new ArrayList<String>();
		for (SearchEntity e : list) {
			t.add(e.getTitle());
		}
		return t;
	}

	@Test
	public void wordInTwoArticlesListsThoseTwoAndOneIsCollected() {
		AppDriver d = AppDriver.launch(System.out);
		MainSearch s = search(d, "社区");
		// Only two articles match, fewer than a full page, so the more footer stays hidden.
		assertEquals(Arrays.asList("人大代表走进社区", "社区志愿者服务日"), titles(s.resultEntities));
		assertEquals(View.GONE, s.footView.getVisibility());

		// Row 1 opens the second result, so result rows map straight to list indexes here.
		MainsearchContent c = open(d, 1);
		// 颜色与宽度到了服务器（#008fd5 编码后才不被当作网址的片段）
		assertTrue(page(c).contains("<h3>社区志愿者服务日</h3>"));
		assertTrue(page(c).contains("h3{color:#008fd5;}"));
		assertTrue(page(c).contains("max-width:304px"));

		d.tap("content_collect");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The collected article is looked up in CollectionData by its id, 2002.
		assertTrue(new CollectionData(RuntimeEnvironment.getApplication()).isExist("2002"));

		backTo(d, s);
		// Leaving the article sets a result intent carrying result=readok, and the list still has
		// its two entries.
		assertEquals("readok", shadowOf(c).getResultIntent().getStringExtra("result"));
		assertEquals(2, s.resultEntities.size());
	}

	@Test
	public void moreLoadsTheNextPageAfterAFullPage() {
		AppDriver d = AppDriver.launch(System.out);
		MainSearch s = search(d, "周报");
		// Twenty results fill a page, which makes the footer visible. The next page adds only one
		// more, and then the footer hides.
		assertEquals(20, s.resultEntities.size());
		assertEquals(View.VISIBLE, s.footView.getVisibility());

		// Clicking the footer starts the next page; loadingMore clears when that page has arrived.
		d.click(s.footView);
		d.settleUntil(() -> !s.loadingMore);
		assertEquals(21, s.resultEntities.size());
		assertEquals("城市建设周报（第二十一期）", s.resultEntities.get(20).getTitle());
		assertEquals(View.GONE, s.footView.getVisibility());
	}

	@Test
	public void emptyKeywordFindsNothingAndClearsTheShownResults() {
		AppDriver d = AppDriver.launch(System.out);
		MainSearch s = search(d, "社区");
		// Searching with an empty box still runs a search. The empty result clears the earlier
		// entities and rows, and the back text and search button become usable again.
		d.type("search_et", "");
		d.tap("searchBtn");
		d.settleUntil(() -> !s.searching);
		assertEquals("未能检索到任何信息", ShadowToast.getTextOfLatestToast());
		assertTrue(s.resultEntities.isEmpty());
		// 列表不再显示上一次的结果（只剩表尾）
		d.settle(100);
		assertFalse(d.texts().contains("人大代表走进社区"));
		assertEquals(View.VISIBLE, s.backText.getVisibility());
		assertTrue(s.searchButton.isClickable());
	}

	@Test
	public void lastArticleLoadsTheNextPageOfResults() {
		AppDriver d = AppDriver.launch(System.out);
		MainSearch s = search(d, "周报");
		// Opens row 18 and moves the pager to the last item, index 19, which fetches the next
		// results page. canLoadMore turns true again once the page is in, the adapter holds 21 and
		// the page counter count is 2.
		final MainsearchContent c = open(d, 18);
		c.contentPager.setCurrentItem(19);
		d.settleUntil(() -> c.canLoadMore);
		assertEquals(21, c.contentAdapter.getCount());
		assertEquals(2, c.count);

		backTo(d, s);
		// The page count goes back to MainSearch in the result intent, so the list there also
		// holds 21 entries.
		assertEquals(2, shadowOf(c).getResultIntent().getIntExtra("count", 0));
		assertEquals(21, s.resultEntities.size());
	}

	@Test
	public void failedPageLoadLetsTheLastArticleRetry() {
		AppDriver d = AppDriver.launch(System.out);
		search(d, "周报");
		MainsearchContent c = open(d, 19);
		// Starts a page load, then hands message 456 straight to the handler. Afterwards count is
		// still 1, canLoadMore is true again so the last article can retry, and the progress
		// layout is hidden.
		c.loadMore();
		c.handler.handleMessage(c.handler.obtainMessage(456));
		assertEquals(1, c.count);
		assertTrue(c.canLoadMore);
		assertEquals(View.GONE, c.progressLayout.getVisibility());
	}

	@Test
	public void shareAndOriginalLink() {
		AppDriver d = AppDriver.launch(System.out);
		search(d, "社区");
		MainsearchContent c = open(d, 0);
		d.tap("content_share");
		// The share button shows a toast that starts with the article title.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享：人大代表走进社区"));

		d.tap("content_oritext");
		Intent view = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The source-page button starts an ACTION_VIEW intent whose URL ends with the page path
		// for article 2001.
		assertTrue(view.getDataString().endsWith("/jmportal/origin/2001.html"));
	}

	@Test
	public void fontSizeRebuildsThePage() {
		AppDriver d = AppDriver.launch(System.out);
		search(d, "社区");
		final MainsearchContent c = open(d, 0);
		// The default page sets 17px, with the space after the colon optional. Choosing 大字体 and
		// confirming rebuilds the HTML with 19px, which the test waits for.
		assertTrue(page(c).matches("(?s).*font-size: ?17px.*"));
		d.tap("font_set");
		d.settle(200);
		d.tapText("大字体");
		d.tapText("确定");
		d.settleUntil(() -> page(c).contains("font-size: 19px"));
	}

	@Test
	public void tappedPictureOpensPicBrowse() {
		AppDriver d = AppDriver.launch(System.out);
		search(d, "社区");
		MainsearchContent c = open(d, 0);
		WebView w = c.contentAdapter.getWebView();
		long t = SystemClock.uptimeMillis();
		// A down and up at the same point 50 ms apart count as a tap. The test reads back which
		// javascript URL the tap made the WebView load.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("javascript: fun(40,140)", shadowOf(w).getLastLoadedUrl());

		// 页面脚本的那一份（这里没有脚本引擎）：fun 找到图片交给 isImg，geturls 交出全部图片
		String img = page(c).replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
		PicBrowseLauncher methods = (PicBrowseLauncher) shadowOf(w).getJavascriptInterface("methods");
		assertTrue(methods.isImg("IMG", img));
		assertEquals("javascript: geturls()", shadowOf(w).getLastLoadedUrl());
		// getUrl takes the semicolon-terminated URL list and opens PicBrowseActivity with those
		// URLs as pics and the article title as title.
		methods.getUrl(img + ";");
		d.settle(300);
		Activity pics = d.current();
		assertEquals("PicBrowseActivity", pics.getClass().getSimpleName());
		assertEquals(Arrays.asList(img), pics.getIntent().getStringArrayListExtra("pics"));
		assertEquals("人大代表走进社区", pics.getIntent().getStringExtra("title"));
	}

	@Test
	public void filterPopupShowsAWebSearchAndSwitchesBack() {
		AppDriver d = AppDriver.launch(System.out);
		MainSearch s = search(d, "社区");
		d.tap("xuan");
		// Choosing baidu in the xuan popup shows the web WebView loaded with an empty query and
		// hides the keyword input, the result list and the popup. Choosing qwjs brings the search
		// views back.
		d.tap("baidu");
		WebView web = (WebView) s.findViewById(R.id.mainsearchwebview);
		assertTrue(web.isShown());
		assertEquals("http://www.baidu.com/baidu?wd=", shadowOf(web).getLastLoadedUrl());
		assertFalse(s.searchInput.isShown());
		assertFalse(s.resultList.isShown());
		assertFalse(s.searchHelper.isPopupShowing());

		d.tap("xuan");
		d.tap("qwjs");
		assertTrue(s.resultList.isShown());
		assertTrue(s.searchInput.isShown());
		assertFalse(web.isShown());
	}

	/** 返回回到原来那个标签页（只有一个），在首页退出就退出了应用 */
	@Test
	public void backButtonReturnsHomeAndExitLeavesTheApp() {
		AppDriver d = AppDriver.launch(System.out);
		MainSearch s = start(d);
		// 输入框有焦点（真机上窗口一起来就给它；Robolectric 的 getCurrentFocus 只认这样设的）
		shadowOf(s).setCurrentFocus(s.searchInput);
		d.tap("searchback");
		d.settle(300);
		assertTrue(s.isFinishing());
		// From HometabActivity the back key raises an exit dialog, and its 确定 leaves the app.
		assertEquals("HometabActivity", d.current().getClass().getSimpleName());
		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(200);
		d.tapText("确定");
		d.settle(200);
		assertTrue(d.exited());
	}

	@Test
	public void voiceButtonWritesWhatWasHeardIntoTheSearchBox() throws Exception {
		// 站点开了语音（站点状态 function 里 resourceType -3 的 state 为 1）
		JsonObject voice = TestServer.siteFunction("-3");
		voice.addProperty("state", "1");
		try {
			AppDriver d = AppDriver.launch(System.out);
			MainSearch s = start(d);
			d.tap("search_withvoice_btn");
			Bundle heard = new Bundle();
			heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("社区")));
			// Delivers a recognition result to the latest SpeechRecognizer through its shadow, and
			// the app writes the heard phrase into the search box.
			shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
			assertEquals("社区", s.searchInput.getText().toString());
			d.tap("searchBtn");
			d.settleUntil(() -> s.resultEntities.size() == 2);
		} finally {
			voice.addProperty("state", "0");
		}
	}
}
