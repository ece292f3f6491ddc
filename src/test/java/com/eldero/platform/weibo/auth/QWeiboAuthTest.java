package com.eldero.platform.weibo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.eldero.testing.AppTest;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** 腾讯微博授权：经授权网页（替身）往返，结果存进 "qweibo"；存着的令牌再恢复成账号 */
public class QWeiboAuthTest extends AppTest {

	@Test
	public void authorisationRoundTripSavesWhatTheServiceGrants() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		QWeiboAuth auth = new QWeiboAuth(host);
		auth.startAuthorize();
		ShadowActivity.IntentForResult page = null;
		for (int i = 0; i < 50 && page == null; i++) {
			Thread.sleep(20);
			page = shadowOf(host).getNextStartedActivityForResult();
		}
		assertEquals(OAuthV1AuthorizeWebView.class.getName(), page.intent.getComponent().getClassName());
		assertEquals(1, page.requestCode);

		Activity web = Robolectric.buildActivity(OAuthV1AuthorizeWebView.class, page.intent).setup().get();
		auth.handleAuthResult(shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		// 替身不发访问令牌：什么也没存下，也恢复不出账号
		SharedPreferences saved = host.getSharedPreferences("qweibo", 0);
		assertFalse(saved.contains("oauth_token"));
		assertFalse(auth.restoreSavedToken());

		saved.edit().putString("oauth_token", "t1").putString("oauth_token_secret", "s1").commit();
		assertTrue(auth.restoreSavedToken());
		assertEquals("t1", QWeiboAuth.oAuthAccount.e());
		assertEquals("s1", QWeiboAuth.oAuthAccount.f());
	}
}
