/*
 * Checks startup of the application object: site name, search flag and account name saved in the
 * "Weimenhui" preferences, the site list written to siteguide.txt, and the image loader
 * initialised.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldero.appcore.AppConfig;
import com.eldero.testing.AppTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** 应用启动：站点状态与官方微博名存进 "Weimenhui"，站点开了站点列表就存下 siteguide.txt，图片加载器已就绪 */
public class WeimenHuAppTest extends AppTest {

	@Test
	public void startStoresSiteStateAndSetsUpImageLoader() throws Exception {
		// 目录是静态的，还指着上一个测试的应用：像 Splash 那样按本应用重设
		new AppConfig();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Weimenhui", 0);
		File sites = new File(AppConfig.siteguideDir, "siteguide.txt");
		// Startup work finishes off the main thread, so this polls up to 100 times at 50 ms, about
		// 5 s in all, idling the main looper each time, until both the file and sitename exist.
		for (int i = 0; i < 100 && !(sites.exists() && prefs.contains("sitename")); i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals("新闻门户", prefs.getString("sitename", ""));
		assertEquals("1", prefs.getString("jsearch", "0"));
		assertEquals("新闻门户官方微博", prefs.getString("weiboname", ""));
		assertTrue(new String(java.nio.file.Files.readAllBytes(sites.toPath()), "UTF-8").contains("区县门户"));
		assertTrue(ImageLoader.getInstance().isInited());
	}
}
