package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.platform.component.activity.PicBrowseActivity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
		assertEquals("分享\n@新闻门户官方微博", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureBrowserSharesTitleTextLinkAndPicture() {
		AppDriver d = AppDriver.launch(System.out);
		String pic = System.getProperty("jmportal.server") + "/files/news_red.png";
		Intent browse = new Intent(d.current(), PicBrowseActivity.class)
				.putStringArrayListExtra("pics", new ArrayList<String>(Arrays.asList(pic)))
				.putExtra("curPos", 0).putExtra("title", "市政府召开常务会议")
				.putExtra("subContent", "部署近期重点工作").putExtra("url", "http://127.0.0.1/a/1001");
		d.current().startActivity(browse);
		d.settle(500);
		d.tap("share_iv");
		Bundle shared = ShareAllGird.lastShare;
		assertEquals("市政府召开常务会议", shared.getString("title"));
		assertEquals("http://127.0.0.1/a/1001", shared.getString("titleUrl"));
		assertEquals("部署近期重点工作", shared.getString("text"));
		assertEquals(pic, shared.getString("imageUrl"));
	}
}
