/*
 * Deletes the tile for resource 106, then runs recover from tab 4. It checks that the app returns
 * to the home tab, fetches the default grid again so the tile and its resource row come back, and
 * ends with AppState.needRefresh false.
 */
package com.eldero.android.base.jmportal.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.android.base.jmportal.activity.Home;
import com.eldero.android.base.jmportal.activity.HomeStart;
import com.eldero.appcore.AppState;
import com.eldero.model.dao.ResourceData;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** 恢复首页：确认后清掉本地的栏目，回到首页标签，从服务器重取默认的宫格 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecoverHomeListenerTest extends AppTest {

	@Test
	public void recoverRefetchesTheServerDesktop() {
		AppDriver d = HomeStart.atHome();
		// Deleting first makes the refetch visible: the tile can only come back from the server.
		d.longTapText("周边");
		d.tapText("删除");
		d.tapText("确定");
		d.settle(200);
		d.tab(4);
		d.tap("r_recover");
		d.tapText("确定");
		d.settle(200);
		assertTrue(d.focused() instanceof Home);
		d.settleUntil(() -> d.texts().contains("周边"));
		assertTrue(d.texts().contains("周边"));
		assertTrue(new ResourceData(RuntimeEnvironment.getApplication()).isExist(106));
		assertEquals(false, AppState.needRefresh);
	}
}
