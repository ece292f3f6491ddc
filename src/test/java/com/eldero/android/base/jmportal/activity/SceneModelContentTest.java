/*
 * Checks the scene-mode article pager reached through 图说 › 城市风光 › 山水. The first test opens the
 * first row, swipes to the second article and taps a picture. The page script and the methods
 * JavaScript bridge then hand the image URLs to PicBrowseActivity, and the test returns to an
 * unchanged list of ten. A second test switches the network off, opens the tenth row and checks
 * that the pager holds ten distinct articles.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.platform.component.activity.PicBrowseActivity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** 场景模式的文章页：翻页、点图看图、带结果返回；没网时加载更多不重复当前页 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneModelContentTest extends AppTest {

	/**
	 * Returns the HTML last passed to loadDataWithBaseURL on the adapter's current WebView; the
	 * article checks and the img src extraction rely on it.
	 */
	private static String page(SceneModelContent content) {
		return shadowOf(content.pagerAdapter.getWebView()).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void pagesThroughArticlesOpensPicturesAndGoesBack() {
		AppDriver d = HomeTile.open("图说", "城市风光", "山水");
		SceneModelInfolist list = (SceneModelInfolist) d.current();
		d.row("infolist", 1);
		d.settle(1500);
		SceneModelContent content = (SceneModelContent) d.current();
		assertTrue(page(content).contains("紫金山晨雾"));
		content.viewPager.setCurrentItem(1);
		d.settle(1000);
		assertTrue(page(content).contains("玄武湖荷花"));

		// 轻点网页：坐标交给页面脚本；脚本认出是图，先要全部图的地址，再交回来
		WebView web = content.pagerAdapter.getWebView();
		// A down and an up at the same point 10 ms apart make a tap. The WebView forwards it as
		// fun(40,140), so the screen point 100,300 is converted before the script call.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("javascript: fun(40,140)", shadowOf(web).getLastLoadedUrl());
		// The leading greedy .* makes this capture the src of the last img tag in the page.
		String img = page(content).replaceAll("(?s).*<img src=[\"']([^\"']*)[\"'].*", "$1");
		PicBrowseLauncher methods = (PicBrowseLauncher) shadowOf(web).getJavascriptInterface("methods");
		// isImg returns true for an IMG tag and asks the page for every image URL with geturls().
		// getUrl takes them separated by semicolons and opens the picture browser with that list
		// and the article title.
		assertTrue(methods.isImg("IMG", img));
		assertEquals("javascript: geturls()", shadowOf(web).getLastLoadedUrl());
		methods.getUrl(img + ";");
		d.settle(500);
		assertTrue(d.current() instanceof PicBrowseActivity);
		assertEquals(img, d.current().getIntent().getStringArrayListExtra("pics").get(0));
		assertEquals("玄武湖荷花", d.current().getIntent().getStringExtra("title"));
		d.key(android.view.KeyEvent.KEYCODE_BACK);
		d.settle(300);

		d.tap("content_back");
		d.settle(500);
		assertTrue(d.current() instanceof SceneModelInfolist);
		// The list still holds its ten entries after returning.
		assertEquals(10, list.infoList.size());
	}

	@Test
	public void offlineLoadMoreDoesNotRepeatThePage() {
		AppDriver d = HomeTile.open("图说", "城市风光", "山水");
		// With no network, opening the tenth row cannot fetch more. The pager must then hold
		// exactly the ten loaded items, each id only once.
		HomeTile.setNetwork(null);
		d.row("infolist", 10);
		d.settle(1500);
		ArrayList<com.eldero.model.entity.InfoEntity> infos = ((SceneModelContent) d.current()).infos;
		HashSet<String> ids = new HashSet<String>();
		for (int i = 0; i < infos.size(); i++) {
			assertTrue(ids.add(infos.get(i).getI_id()));
		}
		assertEquals(10, infos.size());
	}
}
