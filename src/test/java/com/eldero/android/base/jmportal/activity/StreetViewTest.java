/*
 * Opens street view the way a place page's link does: a SearchWebViewClient on the home activity
 * receives a poiLocation3 URL with coordinates. The tests check the first panorama with its cached
 * thumbnail and tiles, textured drawing at the start heading, turning by drag, moving on by
 * tapping the arrow, and clearing the engine on back. The engine singleton outlives each test, so
 * @After releases it.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.eldero.android.base.jmportal.activity.home.SearchWebViewClient;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;
import com.tencent.street.Camera;
import com.tencent.street.StreetManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** 街景：地点页的街景链接打开离该点最近的全景，拖动转视线，点箭头走到下一个全景，返回时释放引擎 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreetViewTest extends AppTest {

	/** 从头起应用，在首页上像点了地点页的街景链接那样，交给处理它的 SearchWebViewClient */
	static AppDriver openStreetView() {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(1500);
		Activity page = d.focused();
		// shouldOverrideUrlLoading handles the poiLocation3:(lat,lng) URL itself; the new WebView
		// only carries the call.
		new SearchWebViewClient(page).shouldOverrideUrlLoading(new WebView(page), "poiLocation3:(32.0206,118.7886)");
		d.settle(2500);
		return d;
	}

	/** 测试之间引擎的单例还在：每个测试之后像关掉街景那样释放 */
	@After
	public void release() {
		com.tencent.street.b_2.a().e();
	}

	/** 该全景的瓦片已下载、解析并存进了磁盘缓存 */
	static boolean tilesCached(Activity a, String svid) {
		// Counts the files in cacheDir/street/<svid> whose names start with 0_0_; when the folder
		// is missing, list() returns null and the count is zero.
		String[] files = new File(a.getCacheDir(), "street/" + svid).list();
		int tiles = 0;
		for (String f : files == null ? new String[0] : files) {
			tiles += f.startsWith("0_0_") ? 1 : 0;
		}
		return tiles > 0;
	}

	@Test
	public void opensAtThePlacesPanoramaWithItsTiles() {
		AppDriver d = openStreetView();
		assertTrue(d.current() instanceof StreetView);
		assertEquals("sv01", StreetManager.getInstance().getCurrentInfo().panoramaId);
		assertTrue(new File(d.current().getCacheDir(), "street/sv01/thumb_0").isFile());
		assertTrue(tilesCached(d.current(), "sv01"));
		// 画面上的瓦片贴的是下载来的图，视线按打开时给的朝向 -170°
		assertTrue(d.gpu.texturedDraws >= 4);
		// A heading of -170° shows as a yaw of 190 (-170 + 360).
		assertEquals(190f, d.gpu.yaw, 0.01f);
	}

	@Test
	public void dragTurnsTheCamera() {
		AppDriver d = openStreetView();
		// 160 px × 60° / 470 ≈ 20.4°, so yaw falls from 190 to about 169.6, below 172. Pitch stays
		// 0, and the GPU's yaw must match the camera's.
		d.swipe(160, 0);
		d.settle(1000);
		// 手指右移 160 像素，视线左转约 160 × 60°/470
		assertTrue(Camera.getInstance().getYaw() < 172f);
		assertEquals(Camera.getInstance().getYaw(), d.gpu.yaw, 0.01f);
		assertEquals(0f, Camera.getInstance().getPitch(), 0.01f);
	}

	@Test
	public void arrowMovesToTheNextPanorama() {
		AppDriver d = openStreetView();
		// 前方（朝南偏西）的箭头画在屏幕正中偏下
		d.tapAt(160, 272);
		d.settle(2500);
		assertEquals("sv02", StreetManager.getInstance().getCurrentInfo().panoramaId);
		assertTrue(tilesCached(d.current(), "sv02"));
	}

	@Test
	public void backReleasesTheEngine() {
		AppDriver d = openStreetView();
		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(500);
		// Back leaves StreetView and clears the current panorama info.
		assertFalse(d.current() instanceof StreetView);
		assertNull(StreetManager.getInstance().getCurrentInfo());
		assertNull(ReflectionHelpers.getField(com.tencent.street.b_2.a(), "renderer"));
	}
}
