/*
 * Checks the splash screen. Server images and titles replace the three old files in the splash
 * folder, and the window width is computed again. A left swipe opens HometabActivity, and back
 * finishes the splash so it never goes home later.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eldero.model.blf.SplashService;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** 闪屏：服务器的图与标题（6 秒一换）、旧图换新、左划进首页、返回键结束 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest extends AppTest {

	private static final List<String> TITLES = Arrays.asList("城市新貌", "绿色家园", "蓝天碧水");

	@Test
	public void showsServerImagesWithTitlesThenLeftFlingOpensTabs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// 上一版留下的三张图与已算好的宫格尺寸
		File dir = new File(app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir(), "splash");
		// Uses the external files dir when there is one, otherwise the internal files dir, and
		// creates the splash folder there.
		dir.mkdirs();
		for (int i = 7; i <= 9; i++) {
			new File(dir, "splash" + i + ".jpg").createNewFile();
		}
		// The home grid size is pre-stored and windowWidth is zeroed, so the later check for 320
		// shows that the splash computed the width itself.
		app.getSharedPreferences("jmportal_setting", Context.MODE_PRIVATE).edit().putInt("home_width", 100).putInt("home_height", 100).commit();
		SplashService.windowWidth = 0;

		AppDriver d = HomeStart.launch();
		// 6.5 s covers one 6-second image and title change.
		d.settle(6500);
		Splash splash = (Splash) d.current();
		assertEquals(3, splash.splashImages.size());
		// Each of the three listed images must exist on disk.
		for (String path : splash.splashImages) {
			assertTrue(path, new File(path).exists());
		}
		assertTrue(TITLES.contains(((TextView) splash.findViewById(com.eldero.jnszf.jmportal.activity.R.id.news_title)).getText().toString()));
		assertEquals(320, SplashService.windowWidth);

		d.swipe("splash_bgimg", true);
		d.settle(300);
		assertTrue(d.current() instanceof HometabActivity);
	}

	@Test
	public void backFinishesTheApp() {
		AppDriver d = HomeStart.launch();
		Splash splash = (Splash) d.current();
		d.key(KeyEvent.KEYCODE_BACK);
		assertTrue(splash.isFinishing());
		// 延时到了也不再进首页
		assertFalse(splash.canExit);
	}
}
