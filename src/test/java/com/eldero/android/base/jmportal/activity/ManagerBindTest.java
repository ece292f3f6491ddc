/*
 * Binds and unbinds the first two rows of the share-account list, which is reached from tab 4, by
 * tapping them. It checks the label each row shows and the tokens kept in the sina and qweibo
 * shared preferences. state reads a row's account_bind label from the list's child views, and
 * prefs opens a preference file by name with mode 0.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.platform.weibo.auth.ShareManager;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 微博绑定：点一行经分享 SDK 的替身授权或取消，令牌存进各自的配置，列表重画 */
public class ManagerBindTest extends AppTest {

	private static String state(AppDriver d, int row) {
		ViewGroup list = (ViewGroup) d.find("bindaccount_list");
		return ((TextView) list.getChildAt(row).findViewById(com.eldero.platform.android.R.id.account_bind))
				.getText().toString();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void tappingARowBindsAndTappingAgainUnbinds() {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(800);
		d.tab(4);
		d.tap("r_weibobind");
		d.settle(300);
		assertTrue(d.texts().containsAll(java.util.Arrays.asList("新浪微博", "腾讯微博", "人人网")));
		// 授权 shows the account is not bound; after a tap the label turns to 取消授权.
		assertEquals("授权", state(d, 0));

		d.row("bindaccount_list", 0);
		d.settle(300);
		assertEquals("取消授权", state(d, 0));
		assertEquals("standin-SinaWeibo", prefs("sina").getString("sina_AccessToken", ""));
		// Binding also stores a bind time greater than zero.
		assertTrue(prefs("sina").getLong("sina_bind_time", 0) > 0);
		// 替身的令牌不算新浪的有效授权
		assertFalse(new ShareManager(d.current()).isAuthorized());

		d.row("bindaccount_list", 1);
		d.settle(300);
		assertEquals("取消授权", state(d, 1));
		assertEquals("standin-TencentWeibo", prefs("qweibo").getString("oauth_token", ""));

		// Tapping both rows again unbinds them. The token keys are removed from the files, not
		// just emptied.
		d.row("bindaccount_list", 0);
		d.row("bindaccount_list", 1);
		d.settle(300);
		assertEquals("授权", state(d, 0));
		assertEquals("授权", state(d, 1));
		assertFalse(prefs("sina").contains("sina_AccessToken"));
		assertFalse(prefs("qweibo").contains("oauth_token"));
	}
}
