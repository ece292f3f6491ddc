/*
 * Opens an article from the news list, taps its second picture and follows the picture browser.
 * The browser opens on that picture as "2 of 3", pages to the third, saves it into the pictures
 * directory byte for byte, shares the article title with that picture's address, and returns to
 * the article. A second test starts the browser on a picture that cannot be fetched and expects
 * the progress bar hidden with a weak-network toast.
 */
package com.eldero.platform.component.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.android.base.jmportal.activity.Content;
import com.eldero.android.base.jmportal.activity.NewsTest;
import com.eldero.appcore.AppConfig;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.testing.AppDriver;
import com.eldero.testing.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 文章里点一张图：图片浏览打开在那一张，“n of m”，翻页，存到图片目录，分享，返回 */
public class PicBrowseActivityTest extends NewsTest {

	@Test
	public void articlePictureOpensBrowserThatPagesSavesSharesAndGoesBack() throws Exception {
		AppDriver d = NewsTest.open("要闻");
		d.settleUntil(() -> d.texts().contains("市政府召开常务会议"));
		d.row("infolist", 1);
		// Waits for an article page whose WebView has HTML loaded, since tapImage reads the img
		// tags from that HTML.
		d.settleUntil(() -> d.current() instanceof Content && ((ViewGroup) d.find("viewpager")).getChildCount() > 0
				&& shadowOf((WebView) ((ViewGroup) d.find("viewpager")).getChildAt(0)).getLastLoadDataWithBaseURL() != null);
		d.tapImage("viewpager", 1);
		d.settleUntil(() -> d.current() instanceof PicBrowseActivity);
		final PicBrowseActivity browser = (PicBrowseActivity) d.current();
		assertTrue(d.texts().contains("2 of 3"));
		assertEquals(3, browser.picPaths.size());
		assertTrue(browser.picPaths.get(1).endsWith("/files/news_blue.png"));

		d.page("pic_viewPager", 2);
		assertTrue(d.texts().contains("3 of 3"));
		// The cached copy lives under tmp in the external cache dir, named after the address with
		// slashes and colons removed; saving waits until it has bytes.
		final File cached = new File(browser.getExternalCacheDir(), "tmp/" + browser.picPaths.get(2).replaceAll("/", "").replace(":", ""));
		d.settleUntil(() -> cached.length() > 0);
		d.tap("down_iv");
		assertEquals("已保存到Pictures目录下", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(AppConfig.picDir).listFiles();
		assertEquals(1, saved.length);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/news_green.png").toPath()),
				Files.readAllBytes(saved[0].toPath()));

		d.tap("share_iv");
		// The share component keeps its last request in a static Bundle, read here.
		Bundle share = ShareAllGird.lastShare;
		assertEquals("市政府召开常务会议", share.getString("title"));
		assertEquals(browser.picPaths.get(2), share.getString("imageUrl"));

		d.tap("back_iv");
		d.settleUntil(() -> d.current() instanceof Content);
	}

	/** 图下载不下来：进度条收起，提示网络不给力 */
	@Test
	public void pictureThatFailsToLoadEndsItsProgressWithAWarning() {
		AppDriver d = AppDriver.launch(System.out);
		ArrayList<String> pics = new ArrayList<String>(Collections.singletonList(TestServer.ensure() + "/files/none.png"));
		// Launched from whatever screen is current with a one-entry pics list; the driver opens it
		// while settling.
		d.current().startActivity(new Intent(d.current(), PicBrowseActivity.class).putStringArrayListExtra("pics", pics));
		d.settleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, d.current().findViewById(R.id.pic_progressbarloading).getVisibility());
	}
}
