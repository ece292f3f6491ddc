/*
 * Tests of the complaint screen, reached from settings, and the suggestion box, reached from a
 * home tile. opinion() launches the app, skips the splash, switches to the fifth tab and opens
 * r_opinion. tile() searches the home view tree for a GridView whose adapter items print
 * "vc_name=<name>," and clicks the matching item through the adapter, so tiles that are off screen
 * can still be clicked. Assertions check toasts, the red character counter, the contact box and
 * the submitted history.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 投诉（设置页的意见反馈）与意见箱（首页宫格 105） */
public class FeedbackTest extends AppTest {

	/** 起应用，进设置页，打开意见反馈 */
	static AppDriver opinion() {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(800);
		d.tab(4);
		d.tap("r_opinion");
		d.settle(800);
		return d;
	}

	/** 点首页宫格里名为 name 的一格（格子不在屏上时也点得到） */
	static void tile(AppDriver d, String name) {
		GridView grid = null;
		// Up to 20 rounds, each settling 200, give the home grid time to fill from the server; if
		// it never appears, grid is still null here.
		for (int i = 0; i < 20 && grid == null; i++) {
			grid = grid(d.focused().getWindow().getDecorView(), "vc_name=" + name + ",");
			d.settle(200);
		}
		for (int i = 0; i < grid.getCount(); i++) {
			// The trailing comma keeps one name from matching a longer one it starts: "微博" would
			// not match "vc_name=微博频道,".
			if (String.valueOf(grid.getAdapter().getItem(i)).contains("vc_name=" + name + ",")) {
				// performItemClick with a null view and the position as id reaches the grid's item
				// listener without the cell being drawn.
				grid.performItemClick(null, i, i);
				d.settle(500);
				return;
			}
		}
		throw new IllegalStateException("首页没有 " + name);
	}

	/**
	 * Depth-first search: a GridView is returned only if one of its items contains item; otherwise
	 * the children are searched in order, the first match wins, and null means none was found.
	 */
	private static GridView grid(View v, String item) {
		if (v instanceof GridView) {
			for (int i = 0; i < ((GridView) v).getCount(); i++) {
				if (String.valueOf(((GridView) v).getAdapter().getItem(i)).contains(item)) {
					return (GridView) v;
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridView g = grid(((ViewGroup) v).getChildAt(i), item);
				if (g != null) {
					return g;
				}
			}
		}
		return null;
	}

	@Test
	public void submittedOpinionAppearsInTheHistory() {
		AppDriver d = opinion();
		// The text holds spaces and an ampersand, and it must reappear in the history unchanged
		// behind a two full-width-space indent.
		d.type("et_opinion", "路灯 不亮了 & 请修");
		d.type("et_number", "13800000000");
		d.tap("btn_submit");
		d.settle(800);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) d.find("et_opinion")).getText().toString());

		d.tap("btn_back");
		d.settle(300);
		d.tap("r_opinion");
		d.settle(800);
		assertTrue(d.texts().contains("　　路灯 不亮了 & 请修"));
	}

	@Test
	public void emptyOpinionIsRefusedWithItsOwnToast() {
		AppDriver d = opinion();
		// Input made only of spaces counts as empty.
		d.type("et_opinion", "   ");
		d.tap("btn_submit");
		d.settle(300);
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void counterAllows140CharactersAndRefusesMore() {
		AppDriver d = opinion();
		TextView counter = (TextView) d.find("tv_opinionsize");
		String hundredForty = new String(new char[140]).replace('\0', '字');
		d.type("et_opinion", hundredForty);
		assertEquals("还可输入0个字", counter.getText().toString());
		// 半角字符两个算一个字
		d.type("et_opinion", hundredForty.substring(1) + "ab");
		assertEquals("还可输入0个字", counter.getText().toString());

		// 141 full-width characters put the counter over by 1 and turn it red, and submitting is
		// refused.
		d.type("et_opinion", hundredForty + "多");
		assertEquals("已超出1个字", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());
		d.tap("btn_submit");
		d.settle(300);
		assertEquals("已超过字数上限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void overlongContactIsRefusedAndItsBoxCleared() {
		AppDriver d = opinion();
		// 280 digits leave the box usable; 282 trip the contact check, which shows a toast and
		// clears the box.
		d.type("et_number", new String(new char[280]).replace('\0', '1'));
		assertTrue(d.find("et_number").isEnabled());
		d.type("et_number", new String(new char[282]).replace('\0', '1'));
		assertEquals("您输入的联系方式不正确,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) d.find("et_number")).getText().toString());
	}

	@Test
	public void suggestionFromTheHomeTileIsSubmitted() {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(1500);
		tile(d, "意见箱");
		assertTrue(d.current() instanceof Suggestion);
		assertEquals("意见箱", ((TextView) d.find("tv_title")).getText().toString());
		d.type("et_suggest", "希望 增加公交线路");
		d.tap("btn_ensure");
		d.settle(800);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}
