/*
 * Passes version-check replies straight to UpdateChecker.onReply with a tag and checks the answer.
 * Under "home" a same version or "outime" shows nothing. Under "about" they give the up-to-date or
 * failure toast, and a newer version opens the update dialog.
 */
package com.eldero.appcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 版本检查的答复：比本应用（3.7.8）新就提示更新，否则关于页说已是最新，取不到时说失败；首页的检查不出声 */
public class UpdateCheckerTest extends AppTest {

	@Test
	public void newerVersionOffersTheUpdateOthersAreAnsweredByTag() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateChecker checker = new UpdateChecker(activity);

		checker.onReply("home", "{\"version\":\"3.7.8\",\"url\":\"u.apk\"}");
		checker.onReply("home", "outime");
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		checker.onReply("about", "outime");
		assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
		checker.onReply("about", "{\"version\":\"3.7.8\",\"url\":\"u.apk\"}");
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		// 逐段按数字比：3.7.10 比 3.7.8 新
		checker.onReply("home", "{\"version\":\"3.7.10\",\"url\":\"u.apk\"}");
		// Trace for 3.7.10 against 3.7.8: 3 equals 3, 7 equals 7, then 10 is above 8, so it is
		// newer although "10" sorts before "8" as text.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals("发现新版本，是否更新？", shadowOf(offer).getMessage().toString());
	}
}
