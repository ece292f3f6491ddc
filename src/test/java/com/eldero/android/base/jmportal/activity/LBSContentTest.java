/*
 * Tests of LBSContent, the place pager opened from the 周边 tile's LBSInfolist. openPlace taps a
 * list row; poiLink takes the first poiLocationN:(...) href from the current page's HTML; follow
 * passes that href to the page's WebViewClient and returns the intent of the screen it opens. The
 * after-hook clears the static ContentPagerAdapter.fontSize, so a font choice made in one test
 * does not carry into the next.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;
import com.eldero.appcore.AppConfig;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.CollectionService;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 周边的地点页：翻页与加载更多、分享、收藏、原文、字号、评论、带结果返回，页内三种地图链接 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LBSContentTest extends AppTest {

	@After
	public void resetFontSize() {
		ContentPagerAdapter.fontSize = null;
	}

	/** 周边列表里点第 n 个地点（从 1 数） */
	private static LBSContent openPlace(AppDriver d, int n) {
		d.row("lbs_infolist", n);
		d.settle(1500);
		return (LBSContent) d.current();
	}

	/** 当前页网页里的地图链接 */
	private static String poiLink(LBSContent content) {
		WebView page = content.pagerAdapter.getPrimaryView();
		// The group captures "poiLocation", one digit and a parenthesised argument with no closing
		// parenthesis inside, such as poiLocation1:(32.0643,118.8485).
		Matcher m = Pattern.compile("href = \"(poiLocation\\d:\\([^)]*\\))\"")
				.matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
		assertTrue(m.find());
		return m.group(1);
	}

	private static Intent follow(AppDriver d, LBSContent content) {
		WebView page = content.pagerAdapter.getPrimaryView();
		// Calling shouldOverrideUrlLoading directly takes the same path as tapping the link in the
		// page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, poiLink(content));
		d.settle(500);
		return d.current().getIntent();
	}

	@Test
	public void lastPlaceLoadsTheNextPageAndBackReturnsTheLongerList() {
		AppDriver d = HomeTile.open("周边");
		LBSInfolist list = (LBSInfolist) d.current();
		// Opening the tenth and last place of the first page loads the next page, so list and
		// adapter both hold 12 and page 11 can be reached.
		LBSContent content = openPlace(d, 10);
		assertEquals("中华门", content.infoList.get(9).getVc_infotitle());
		assertEquals(12, content.infoList.size());
		assertEquals(12, content.pagerAdapter.getCount());
		content.viewPager.setCurrentItem(11);
		d.settle(1000);
		assertEquals(11, content.position);

		d.tap("content_back");
		d.settle(500);
		// Back hands the longer list to LBSInfolist, whose last row is then the twelfth place.
		assertEquals(12, list.infoList.size());
		assertEquals("莫愁湖公园", list.infoList.get(11).getVc_infotitle());
	}

	/** 服务器上没有这个地点的正文：页里留着超时页 */
	@Test
	public void placeWhoseTextCannotBeFetchedShowsTheTimeoutPage() {
		AppDriver d = HomeTile.open("周边");
		((LBSInfolist) d.current()).infoList.get(0).setI_id("6099");
		WebView page = openPlace(d, 1).pagerAdapter.getPrimaryView();
		assertEquals("file:///android_asset/outime.html", shadowOf(page).getLastLoadedUrl());
		assertNull(shadowOf(page).getLastLoadDataWithBaseURL());
	}

	@Test
	public void placeButtonsShareCollectOpenOriginalSizeAndComment() {
		AppDriver d = HomeTile.open("周边");
		LBSContent content = openPlace(d, 2);
		d.tap("content_share");
		assertEquals("玄武湖公园", ShareAllGird.lastShare.getString("title"));

		d.tap("content_collect");
		d.settle(300);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectionService().isExist("6002"));
		assertEquals(R.drawable.article_collect_press, shadowOf(content.collectButton.getDrawable()).getCreatedFromResId());

		d.tap("content_oritext");
		Intent original = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, original.getAction());
		assertTrue(original.getDataString().endsWith("/jmportal/origin/6002.html"));

		d.tap("font_set");
		d.settle(300);
		d.tapText("大字体");
		d.tapText("确定");
		d.settle(1000);
		// fontSize is a static field shared by every pager, which is why the after-hook resets it.
		assertEquals("19px", ContentPagerAdapter.fontSize);
		assertTrue(shadowOf(content.pagerAdapter.getPrimaryView()).getLastLoadDataWithBaseURL().data.contains("size:19px"));

		d.tap("content_comment");
		d.settle(500);
		assertTrue(d.current() instanceof CommentList);
		// The comment list receives the place id 6002, the same id that collecting and the
		// original-text link use.
		assertEquals("6002", d.current().getIntent().getStringExtra("comment_id"));
	}

	@Test
	public void offlineLoadMoreDoesNotRepeatThePage() {
		AppDriver d = HomeTile.open("周边");
		HomeTile.setNetwork(null);
		LBSContent content = openPlace(d, 10);
		HashSet<String> ids = new HashSet<String>();
		for (int i = 0; i < content.infoList.size(); i++) {
			// add returns false for an id already seen; offline, no page is appended, so the list
			// stays at 10.
			assertTrue(ids.add(content.infoList.get(i).getI_id()));
		}
		assertEquals(10, content.infoList.size());
		assertEquals(10, content.pagerAdapter.getCount());
	}

	@Test
	public void linksOpenTheMarkerTheRouteAndTheStreetViewAtThePlace() {
		AppDriver d = HomeTile.open("周边");
		LBSContent content = openPlace(d, 1);
		assertEquals("poiLocation1:(32.0643,118.8485)", poiLink(content));
		Intent marker = follow(d, content);
		assertTrue(d.current() instanceof NewMarkPoiActivity);
		assertEquals(AppConfig.serverUrl("http://api.map.baidu.com/marker?") + "location=32.0643,118.8485"
				+ "&title=目的地&content=&output=html&src=yourComponyName|yourAppName", marker.getStringExtra("askUrl"));
		NewMarkPoiActivity map = (NewMarkPoiActivity) d.current();
		// The map screen's client loads each followed URL into its own WebView.
		shadowOf(map.webView).getWebViewClient().shouldOverrideUrlLoading(map.webView, "http://example.test/next");
		assertEquals("http://example.test/next", shadowOf(map.webView).getLastLoadedUrl());
		// Two history entries give the WebView something to go back and forward to before the back
		// and forward buttons are tapped.
		shadowOf(map.webView).pushEntryToHistory(marker.getStringExtra("askUrl"));
		shadowOf(map.webView).pushEntryToHistory("http://example.test/next");
		d.tap("hudong_goback");
		assertEquals(1, shadowOf(map.webView).getGoBackInvocations());
		d.tap("hudong_foword");
		assertEquals(1, shadowOf(map.webView).getGoForwardInvocations());
		d.tap("hudong_back");
		d.settle(300);
		assertTrue(d.current() instanceof LBSContent);

		content.viewPager.setCurrentItem(1);
		d.settle(1000);
		// Only the start of the route URL is checked: origin and destination coordinates, driving
		// mode and region.
		assertTrue(follow(d, content).getStringExtra("askUrl").startsWith(AppConfig.serverUrl("http://api.map.baidu.com/direction?")
				+ "origin=latlng:32.0584,118.7965|name:出发地&destination=latlng:32.0753,118.793|name:目的地&mode=driving&region=南京"));
		d.tap("hudong_back");
		d.settle(300);

		content.viewPager.setCurrentItem(2);
		d.settle(1000);
		Intent street = follow(d, content);
		assertTrue(d.current() instanceof StreetView);
		// Street view receives latitude and longitude as double extras; a tolerance of 1e-9
		// compares them exactly at four decimal places.
		assertEquals(32.0206, street.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(118.7886, street.getDoubleExtra("longitude", 0), 1e-9);
	}
}
