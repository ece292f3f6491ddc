/*
 * Walks the five tabs of HometabActivity from last to first, checking that the focused screen's
 * class and the selected tab's icon resource match the arrays at that tab's index.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TabHost;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;

/** 五个标签各自的界面，选中的标签换成选中图标 */
public class HometabActivityTest extends AppTest {

	@Test
	public void fiveTabsOpenTheirScreensAndSwapIcons() {
		AppDriver d = HomeStart.atHome();
		Class<?>[] screens = { Home.class, ResourceSub.class, Square.class, Collection.class, Setting.class };
		int[] checked = { R.drawable.homecheck, R.drawable.res_sub_check, R.drawable.squarecheck, R.drawable.collectioncheck, R.drawable.settingcheck };
		TabHost host = ((HometabActivity) d.current()).getTabHost();
		// Going from 4 down to 0 means each selection, including the home tab that starts
		// selected, comes from a different tab.
		for (int i = 4; i >= 0; i--) {
			d.tab(i);
			d.settle(200);
			assertEquals(screens[i], d.focused().getClass());
			ImageView icon = (ImageView) host.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.icon);
			// getCreatedFromResId returns the drawable's resource id, so the selected icon is
			// compared by resource rather than by pixels.
			assertEquals(checked[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}
}
