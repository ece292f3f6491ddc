/*
 * Exercises the fifth tab, settings, after launching and leaving the splash. The push and weather
 * switches write PushOrNo and isWeather in the Weimenhui preferences, stop or resume push, and the
 * home tab reads the weather switch. Clearing the cache empties it only after a delay. The chosen
 * font size is stored and rewrites article font styles, and each row opens its screen. The font
 * size is a static on ContentPagerAdapter, so an @After resets it.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;
import com.eldero.appcore.AppConfig;
import com.eldero.model.blf.ContentService;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** 设置页（第五个标签）的开关、缓存、字号和各行 */
public class SettingTest extends AppTest {

	private static SharedPreferences site() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Weimenhui", 0);
	}

	/**
	 * Taps splash_filpin to leave the splash, waits 800 ms and selects tab index 4, the fifth tab.
	 */
	private static AppDriver setting() {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(800);
		d.tab(4);
		d.settle(300);
		return d;
	}

	/** 字号是静态的，别带给后面的测试 */
	@After
	public void defaultFontSize() {
		ContentPagerAdapter.fontSize = null;
	}

	@Test
	public void togglesAreStoredStopPushAndAreReadBack() {
		AppDriver d = setting();
		d.tap("push_btn");
		// Each read defaults to the opposite of the expected value, so a missing key fails the
		// check.
		assertFalse(site().getBoolean("PushOrNo", true));
		assertTrue(JPushInterface.stopped);
		d.tap("weather_btn");
		assertFalse(site().getBoolean("isWeather", true));

		// 首页回到前台时读天气开关
		d.tab(0);
		d.settle(300);
		// weatherEnabled is read by reflection from the focused home activity once it returns to
		// the front.
		assertFalse((Boolean) ReflectionHelpers.getField(d.focused(), "weatherEnabled"));

		d.tab(4);
		d.tap("push_btn");
		assertTrue(site().getBoolean("PushOrNo", false));
		assertFalse(JPushInterface.stopped);
		d.tap("weather_btn");
		assertTrue(site().getBoolean("isWeather", false));
	}

	@Test
	public void clearingTheCacheWaitsItsDelayThenShowsZero() throws Exception {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(800);
		// 闪屏才把缓存目录设到这次的应用目录下
		File article = new File(AppConfig.articleDir + "/res101/info1001", "1001.html");
		article.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(article);
		// 2048 zero bytes make the size label read 2.00KB (2048 / 1024).
		out.write(new byte[2048]);
		out.close();
		d.tab(4);
		d.settle(300);
		TextView size = (TextView) d.find("cache_size");
		assertEquals("2.00KB", size.getText().toString());

		d.tap("r_clearcache");
		assertTrue(d.texts().contains("正在清空缓存"));
		// At 4 s the file still exists and by 6.5 s it is gone, so the deletion runs after a delay
		// that ends between those times, while the progress text shows.
		d.settle(4000);
		assertTrue(article.exists());
		d.settle(2500);
		assertFalse(article.exists());
		assertFalse(d.texts().contains("正在清空缓存"));
		assertEquals("0.00KB", size.getText().toString());
	}

	@Test
	public void chosenFontSizeIsStoredAndAppliedToArticles() {
		AppDriver d = setting();
		d.tap("r_size");
		d.settle(100);
		d.tapText("超大字体");
		d.tapText("确定");
		d.settle(100);
		// The position is stored as font_pos in a separate weimenhu file, and 超大字体 is position 0.
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("weimenhu", 0).getInt("font_pos", -1));
		assertEquals("超大字体", ((TextView) d.find("text_size")).getText().toString());
		assertEquals("22px", ContentPagerAdapter.fontSize);
		// ContentService.replace rewrites an inline 17px font size to the chosen 22px and drops
		// the space after the colon.
		assertEquals("<p style=\"font-size:22px\">", new ContentService().replace("<p style=\"font-size: 17px\">"));
	}

	@Test
	public void rowsOpenTheirScreensHiddenRowsStayHiddenAndBackAsksToExit() {
		AppDriver d = setting();
		// Each pair is a row id and the simple class name of the activity it must start. That
		// activity is finished before the next tap.
		String[][] rows = { { "r_weibobind", "ManagerBind" }, { "r_order", "ChannelOrder" },
				{ "r_banbenhao", "AboutUs" }, { "r_collection", "Collection" }, { "r_opinion", "Opinion" } };
		for (String[] row : rows) {
			d.tap(row[0]);
			d.settle(300);
			assertEquals(row[1], d.current().getClass().getSimpleName());
			d.current().finish();
			d.settle(300);
		}
		// The restore-home row only asks for confirmation, and 取消 leaves everything as it was.
		d.tap("r_recover");
		assertTrue(d.texts().contains("确定将首页恢复为默认设置？"));
		d.tapText("取消");
		d.settle(100);

		assertEquals(View.GONE, d.focused().findViewById(com.eldero.jnszf.jmportal.activity.R.id.r_login).getVisibility());
		assertEquals(View.GONE, d.focused().findViewById(com.eldero.jnszf.jmportal.activity.R.id.newscenter).getVisibility());
		// Back on the settings tab asks whether to exit.
		d.key(KeyEvent.KEYCODE_BACK);
		assertTrue(d.texts().contains("确定退出？"));
	}
}
