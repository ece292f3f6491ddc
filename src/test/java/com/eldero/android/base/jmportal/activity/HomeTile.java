/*
 * Navigation helpers for tests that start from the home grid. open launches with output discarded,
 * skips the splash, swipes the grid up until the named tile's text is visible, then taps it and
 * each following text in turn, settling 1500 after each tap. moreThenRefresh and pullAtTop check
 * paging with a footer and pull-to-refresh on any list. setNetwork swaps the shadow connectivity
 * state.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.eldero.testing.AppDriver;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** 测试用：从启动页进首页，点一个宫格（第一屏看不到的，先把宫格往上滑），再依次点下一层的各项 */
final class HomeTile {

	private HomeTile() {
	}

	static AppDriver open(String name, String... then) {
		AppDriver d = AppDriver.launch(new PrintStream(OutputStream.nullOutputStream()));
		d.settle(1000);
		d.tap("splash_filpin");
		// Up to 40 rounds, each settling 250; the upward swipe of 235 happens only once 天气 is
		// visible, that is, once the home tiles are showing.
		for (int i = 0; i < 40 && !d.texts().contains(name); i++) {
			if (d.texts().contains("天气")) {
				d.swipe(0, -235);
			}
			d.settle(250);
		}
		d.tapText(name);
		d.settle(1500);
		for (String next : then) {
			d.tapText(next);
			d.settle(1500);
		}
		return d;
	}

	/** 列表点“更多”（最后一条之后那行）取来第二页，再回到顶上下拉刷新回到第一页：每页 10 条，共 12 条 */
	static void moreThenRefresh(AppDriver d, String listId, ListView view, List<?> items) {
		// Row 11 is the footer after ten rows; tapping it adds a second page of 2, giving 12 and
		// dropping the footer, and pulling at the top reloads page one, giving 10 rows with the
		// footer back.
		d.row(listId, 11);
		d.settle(1500);
		assertEquals(12, items.size());
		assertEquals(0, view.getFooterViewsCount());
		pullAtTop(d, view);
		d.settle(1500);
		assertEquals(10, items.size());
		assertEquals(1, view.getFooterViewsCount());
	}

	/** 点表尾时列表滚到了底：先滚回顶上，再从屏幕中间往下拉 */
	static void pullAtTop(AppDriver d, ListView view) {
		// Selection 0 scrolls the list back to the top, and a downward swipe of 235 then pulls.
		view.setSelection(0);
		d.settle(100);
		d.swipe(0, 235);
	}

	/** 换上 info 这个网络（null 即断网），返回原来的 */
	static NetworkInfo setNetwork(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The old info is returned so a test can restore the network afterwards.
		NetworkInfo old = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return old;
	}
}
