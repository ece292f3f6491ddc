/*
 * Taps home tiles and inspects the intent each one starts without letting the driver open it. It
 * checks the target class and the "from" extra per tile, and the title and url extras of two
 * tiles. It also checks that the add tile leads to ResourceSub, and that tapping the tile for
 * resource 106 sets its haveNew back to "0".
 */
package com.eldero.android.base.jmportal.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.eldero.android.base.jmportal.activity.HomeStart;
import com.eldero.android.base.jmportal.activity.Infolist;
import com.eldero.android.base.jmportal.activity.LBSInfolist;
import com.eldero.android.base.jmportal.activity.ResourceSub;
import com.eldero.android.base.jmportal.activity.RevelationInfolist;
import com.eldero.android.base.jmportal.activity.SceneModel;
import com.eldero.android.base.jmportal.activity.Suggestion;
import com.eldero.android.base.jmportal.activity.WeatherActivity;
import com.eldero.android.base.jmportal.activity.WebViewHuDong;
import com.eldero.appcore.AppState;
import com.eldero.model.blf.HomeService;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.entity.HomeEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 点格子：按标志、资源类型、互动类型打开各自的界面；“添加”转到订阅标签；点过的资源不再标新 */
public class GridItemClickListenerTest extends AppTest {

	/** 刚启动的界面（不跟过去），从启动记录里取走 */
	private static Intent started(Activity a) {
		// Takes the launch from the activity's for-result record and the same launch from the
		// application's plain record; either one left behind would be opened by the driver's next
		// follow, leaving home.
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent;
	}

	private static Intent tapTile(AppDriver d, String name) {
		d.tapText(name);
		return started(d.current());
	}

	@Test
	public void tilesOpenTheScreenOfTheirKind() {
		AppDriver d = HomeStart.atHome();
		// Each row holds the tile label, the expected activity class, and the expected "from"
		// extra, null where the tile sets none.
		Object[][] cases = {
				{ "要闻", Infolist.class, null }, { "图说", SceneModel.class, null },
				{ "天气", WeatherActivity.class, null }, { "微媒", RevelationInfolist.class, null },
				{ "意见箱", Suggestion.class, null }, { "周边", LBSInfolist.class, null },
				{ "官方微博", Infolist.class, "weibo" }, { "在线调查", WebViewHuDong.class, null },
				{ "本地新闻", Infolist.class, "other" }, { "微博频道", Infolist.class, "weiboChannel" } };
		for (Object[] c : cases) {
			Intent intent = tapTile(d, (String) c[0]);
			assertEquals((String) c[0], ((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
			assertEquals((String) c[0], c[2], intent.getStringExtra("from"));
		}
		// Tiles can be tapped again because each earlier launch was consumed, so home is still on
		// top.
		assertEquals("微媒", tapTile(d, "微媒").getStringExtra("title"));
		assertTrue(tapTile(d, "在线调查").getStringExtra("url").endsWith("/jmportal/hudong/vote.html"));

		// 第二页末尾的“添加”
		ViewPager pager = (ViewPager) d.find("viewpager");
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			// The page holding exactly five items is taken as the second page; its last item,
			// position 4, is the add tile, clicked with no view.
			if (grid.getCount() == 5) {
				grid.performItemClick(null, 4, 4);
			}
		}
		d.settle(300);
		assertEquals(ResourceSub.class, d.focused().getClass());
	}

	@Test
	public void tappingAnLbsTileClearsItsNewBadge() {
		AppDriver d = HomeStart.atHome();
		HomeEntity lbs = new HomeEntity();
		lbs.setI_id(106);
		lbs.setHaveNew("1");
		new ResourceData(RuntimeEnvironment.getApplication()).updateResIsNew(lbs);
		// 首页回来时从库里重载，“周边”带上新标记
		AppState.homeLoaded = false;
		// Clearing the loaded flag and switching to tab 1 and back to 0 makes home reload from the
		// database, so the tile carries the badge set above.
		d.tab(1);
		d.tab(0);
		d.settle(1500);
		tapTile(d, "周边");
		for (HomeEntity e : new HomeService().gethomeList()) {
			if (e.getI_id() == 106) {
				assertEquals("0", e.getHaveNew());
			}
		}
	}
}
