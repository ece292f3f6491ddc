/*
 * Checks that the push categories chosen on the category screen become the JPush tags and filter
 * the message center. Launching subscribes categories 1, 2 and 3. Turning off row 1 stores "1,3"
 * in PushSortsData, and going back resends the tags and drops that category's items from
 * center.entities.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dao.PushSortsData;
import com.eldero.model.entity.PushListEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;

/** 推送分类：从服务器进 SQLite，开关图标，选中的分类作为标签交给推送 */
public class MessageCenterSelectTest extends AppTest {

	/** 启动时全部分类订阅并成为标签；关掉"本地"后返回，标签与消息中心都只剩选中的分类 */
	@Test
	public void chosenCategoriesBecomeTheTagsAndTheListedItems() {
		// The static lastTags is cleared before launch so that tags from an earlier test cannot
		// satisfy the first check.
		JPushInterface.lastTags = null;
		AppDriver d = AppDriver.launch(System.out);
		MessageCenter center = MessageCenterTest.openMessageCenter(d);
		assertEquals(Arrays.asList("1", "2", "3"), new ArrayList<String>(JPushInterface.lastTags));

		d.tap("changelanmu");
		d.settle(1000);
		ListView list = (ListView) d.find("infolist");
		assertEquals(3, list.getCount());
		// 公共分类"要闻"不能退订，不显示开关
		assertEquals(View.GONE, icon(list, 0).getVisibility());
		assertEquals(R.drawable.pushopen, shadowOf(icon(list, 1).getDrawable()).getCreatedFromResId());
		// Clicking the switch flips the icon from open to closed and saves the remaining category
		// ids straight away, before the screen is left.
		icon(list, 1).performClick();
		assertEquals(R.drawable.pushclose, shadowOf(icon(list, 1).getDrawable()).getCreatedFromResId());
		assertEquals("1,3", new PushSortsData(d.current()).getSort());

		d.tap("back");
		d.settle(1000);
		assertEquals(Arrays.asList("1", "3"), new ArrayList<String>(JPushInterface.lastTags));
		assertEquals(center, d.current());
		for (PushListEntity e : center.entities) {
			// None of these info ids may remain in the list once the category is off.
			assertFalse(Arrays.asList("5002", "5005", "5008", "5011").contains(e.getInfoId()));
		}
	}

	private static ImageView icon(ListView list, int row) {
		// getChildAt counts laid-out child views, so row only works for rows that are currently on
		// screen.
		return (ImageView) list.getChildAt(row).findViewById(R.id.reslist_item_dingyue);
	}
}
