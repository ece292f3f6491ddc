/*
 * Sets AppState.messageTabMode so the third tab, index 2, shows UserGuid. It then checks that the
 * guide's pager has four pages and that back asks whether to exit. The flag is static, so finally
 * resets it even when an assertion fails.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.eldero.appcore.AppState;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;

/** 引导页：只在第三个标签设成引导时出现，四页帮助图，返回键问是否退出 */
public class UserGuidTest extends AppTest {

	@Test
	public void guideTabShowsFourPagesAndBackAsksToExit() {
		AppState.messageTabMode = true;
		try {
			AppDriver d = HomeStart.atHome();
			d.tab(2);
			d.settle(200);
			assertEquals(UserGuid.class, d.focused().getClass());
			assertEquals(4, ((ViewPager) d.find("viewpagerLayout")).getAdapter().getCount());
			d.key(KeyEvent.KEYCODE_BACK);
			assertTrue(d.texts().contains("确定退出？"));
		} finally {
			AppState.messageTabMode = false;
		}
	}
}
