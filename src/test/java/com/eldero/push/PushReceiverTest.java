/*
 * Sends push messages through the driver as the library's broadcast and checks the receiver's
 * work. A known item is stored in the push table, announced with the show.pop broadcast and a
 * notification carrying its title, and opening that notification shows the article text. An item
 * the server lacks is neither stored nor notified. pushedRow reads the table back.
 */
package com.eldero.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.eldero.android.base.jmportal.activity.Content;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dao.DatabaseOpenHelper;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 推送服务送来的自定义消息经清单登记的 PushReceiver 收下 */
public class PushReceiverTest extends AppTest {

	/** 取详情、存进 push 表、发 show.pop 广播、出通知；点开通知经 PushService.tiaoZhuan 到这条的正文 */
	@Test
	public void messageIsStoredNotifiedAndItsNotificationOpensTheArticle() throws Exception {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(1500);
		d.push("{\"infoid\":\"5007\",\"infotitle\":\"政府工作报告征求意见\"}");
		d.settle(1000);

		assertEquals("1", pushedRow("5007", "classficationId"));
		boolean popped = false;
		// Scans every broadcast sent so far, since show.pop need not be the last one.
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			popped |= "com.eldero.intent.action.show.pop".equals(i.getAction());
		}
		assertTrue(popped);
		assertEquals(1, notifications().getActiveNotifications().length);
		assertEquals("政府工作报告征求意见", String.valueOf(notifications().getActiveNotifications()[0].getNotification().tickerText));

		d.openNotification();
		d.settle(1500);
		Content content = (Content) d.current();
		ViewPager pager = (ViewPager) content.findViewById(R.id.viewpager);
		WebView page = (WebView) pager.getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("市民可在线提交建议"));
	}

	/** 服务器上没有这条时（详情是空对象）不存、不出通知 */
	@Test
	public void messageForAnUnknownItemShowsNothing() {
		// The app is not launched here; the broadcast still reaches the receiver registered in the
		// manifest.
		AppDriver d = new AppDriver(System.out);
		d.push("{\"infoid\":\"999\",\"infotitle\":\"没有这条\"}");
		d.settle(1000);

		assertEquals(null, pushedRow("999", "info_title"));
		assertEquals(0, notifications().getActiveNotifications().length);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns one column of the push row for an info id, or null when no row matches; the id is
	 * bound as a parameter, while the column name is joined into the SQL.
	 */
	private static String pushedRow(String infoId, String column) {
		Cursor c = DatabaseOpenHelper.getInstance(app()).query("SELECT " + column + " FROM push WHERE info_id = ?", new String[] { infoId });
		String value = c.moveToNext() ? c.getString(0) : null;
		c.close();
		return value;
	}
}
