/*
 * open waits on the tile's text rather than a fixed delay because the home grid fills after the
 * splash. The After hook resets the static ContentPagerAdapter.fontSize so a size chosen in one
 * test does not carry into the next.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.After;
import org.robolectric.annotation.GraphicsMode;

/**
 * 新闻各测试的底子：与启动命令一样画真像素；从启动页起应用、跳过闪屏、点首页的一个宫格；
 * 选过的正文字号是全局的，测完恢复默认。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class NewsTest extends AppTest {

	@After
	public void defaultFontSize() {
		ContentPagerAdapter.fontSize = null;
	}

	/** 起应用，跳过闪屏，等宫格 tile 出现后点它 */
	public static AppDriver open(String tile) {
		final AppDriver d = AppDriver.launch(System.out);
		d.settle(500);
		d.tap("splash_filpin");
		d.settleUntil(() -> d.texts().contains(tile));
		d.tapText(tile);
		d.settle(300);
		return d;
	}
}
