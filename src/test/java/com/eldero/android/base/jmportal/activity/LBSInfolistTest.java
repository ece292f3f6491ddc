/*
 * Drives the nearby-places list through AppDriver and HomeTile against the test server. It covers
 * the first page of ten places, the distance text and kind icon each row renders, paging and
 * pull-to-refresh, a "more" that is refused while offline and works after a refresh, and closing
 * with the back button. The row helpers build views straight from the list's adapter, so they work
 * whether or not a row is laid out on screen.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 周边列表：各地点离定位处的距离与类型图标，更多、下拉刷新、失败后重来、关闭 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LBSInfolistTest extends AppTest {

	/** 第 n 行（从 0 数，不含表头）：距离文字与类型图标 */
	private static View row(LBSInfolist list, int n) {
		// Adapter position 0 is the list header, so data row n sits at n + 1. Passing null as the
		// recycled view makes the adapter inflate a fresh row on each call.
		ListAdapter adapter = list.listView.getAdapter();
		return adapter.getView(n + 1, null, list.listView);
	}

	private static String distance(View row) {
		return ((TextView) row.findViewById(R.id.infolist_item_time)).getText().toString();
	}

	private static int kindIcon(View row) {
		// Reads, through the Robolectric shadow, the resource id that the marka view's background
		// drawable was created from, so icons are compared by drawable id rather than by pixels.
		return shadowOf(row.findViewById(R.id.marka).getBackground()).getCreatedFromResId();
	}

	@Test
	public void placesShowDistanceAndKindAndPageOn() {
		AppDriver d = HomeTile.open("周边");
		LBSInfolist list = (LBSInfolist) d.current();
		assertEquals(10, list.infoList.size());
		assertEquals("中山陵", list.infoList.get(0).getVc_infotitle());
		// 定位替身默认在南京市玄武区（32.0584,118.7965）
		assertEquals("4.9km", distance(row(list, 0)));
		assertEquals("513m", distance(row(list, 5)));
		assertEquals(R.drawable.icon_location, kindIcon(row(list, 0)));
		assertEquals(R.drawable.icon_navigation, kindIcon(row(list, 1)));
		assertEquals(R.drawable.icon_streetscape, kindIcon(row(list, 2)));

		// Runs the shared HomeTile check of the more footer and the pull refresh on this list; it
		// comes before back so the activity is still current.
		HomeTile.moreThenRefresh(d, "lbs_infolist", list.listView, list.infoList);

		d.tap("back");
		d.settle(300);
		assertTrue(list.isFinishing());
	}

	@Test
	public void moreAfterAnotherListKeepsTheFirstPage() {
		AppDriver d = HomeTile.open("图说", "城市风光", "山水");
		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(300);
		d.key(KeyEvent.KEYCODE_BACK);
		d.settle(300);
		// Swipes the home grid up until the 周边 tile is on screen, with a cap of twenty swipes so
		// the loop ends even if the tile never shows.
		for (int i = 0; i < 20 && !d.texts().contains("周边"); i++) {
			d.swipe(0, -235);
			d.settle(250);
		}
		d.tapText("周边");
		d.settle(1500);
		LBSInfolist list = (LBSInfolist) d.current();
		// Row 11 is the footer after the header and ten data rows. One more page brings the list
		// to twelve, and the same first place proves the first page was kept rather than replaced.
		d.row("lbs_infolist", 11);
		d.settle(1500);
		assertEquals(12, list.infoList.size());
		assertEquals("中山陵", list.infoList.get(0).getVc_infotitle());
	}

	@Test
	public void moreOfflineIsRefusedAndARefreshTriesAgain() {
		AppDriver d = HomeTile.open("周边");
		LBSInfolist list = (LBSInfolist) d.current();
		// Keeps the current network info so it can be restored below. While null is set, tapping
		// more only raises the bad-network toast.
		NetworkInfo online = HomeTile.setNetwork(null);
		d.row("lbs_infolist", 11);
		d.settle(500);
		assertEquals(list.getString(R.string.bad_net_warning), ShadowToast.getTextOfLatestToast());
		// The refused load removes the footer, and it only returns after an online pull refresh.
		assertEquals(0, list.listView.getFooterViewsCount());
		assertEquals(10, list.infoList.size());

		HomeTile.setNetwork(online);
		HomeTile.pullAtTop(d, list.listView);
		d.settle(1500);
		assertEquals(1, list.listView.getFooterViewsCount());
		d.row("lbs_infolist", 11);
		d.settle(1500);
		assertEquals(12, list.infoList.size());
	}
}
