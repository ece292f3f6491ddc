/*
 * Opens the 官方微博 tile from home through FeedbackTest.tile and taps wenzheng. The share SDK's
 * lastShare bundle must then hold the site's weibo handle as text, SinaWeibo as platform and
 * silent set to false.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;

/** 分享按钮把要分享的内容交给分享 SDK 的替身 */
public class ShareTest extends AppTest {

	@Test
	public void officialWeiboListSharesTheSitesWeiboName() {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(1500);
		FeedbackTest.tile(d, "官方微博");
		d.tap("wenzheng");
		Bundle shared = ShareAllGird.lastShare;
		assertEquals("@新闻门户官方微博", shared.getString("text"));
		assertEquals("SinaWeibo", shared.getString("platform"));
		assertFalse(shared.getBoolean("silent"));
	}
}
