/*
 * Reaches the online survey from the home grid and checks its WebView wiring. The first address
 * carries client type 3, resource 108, the device id and an empty user id. The WebViewClient keeps
 * survey links inside, closes the screen for any other address, and closes it with a network toast
 * when a page is still loading after ten seconds. The WebChromeClient turns alert and confirm into
 * dialogs whose buttons complete or cancel the JsResult.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.eldero.appcore.AppConfig;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 在线调查（首页宫格 108）：互动网页的载入、链接、关闭地址、超时和 JS 对话框 */
public class WebViewHuDongTest extends AppTest {

	private static WebViewHuDong open(AppDriver d) {
		d.tap("splash_filpin");
		d.settle(1500);
		// 1.5 s past the splash gives the home grid time to load before the tile is tapped by
		// name.
		FeedbackTest.tile(d, "在线调查");
		return (WebViewHuDong) d.current();
	}

	@Test
	public void loadsTheSurveyWithTheClientQueryAndKeepsLinksInside() {
		AppDriver d = AppDriver.launch(System.out);
		WebViewHuDong page = open(d);
		String vote = System.getProperty("jmportal.server") + "/jmportal/hudong/vote.html";
		assertEquals(vote + "?clientType=3&resourceId=108&uuId=" + AppConfig.deviceId + "&userId=",
				shadowOf(page.webView).getLastLoadedUrl());

		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		// An address under the survey page is consumed and loaded in the same view, so the screen
		// stays open.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, vote + "?choice=1"));
		assertEquals(vote + "?choice=1", shadowOf(page.webView).getLastLoadedUrl());
		assertFalse(page.isFinishing());

		// The return value is not checked here, only that the screen finishes.
		client.shouldOverrideUrlLoading(page.webView, "http://www.baidu.com/");
		assertTrue(page.isFinishing());
	}

	@Test
	public void pageStillLoadingAfterTenSecondsClosesWithTheBadNetworkToast() {
		AppDriver d = AppDriver.launch(System.out);
		WebViewHuDong page = open(d);
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		// 载完的页面不再计时；之后点开的链接一直没载完
		client.onPageStarted(page.webView, "a", null);
		client.onPageFinished(page.webView, "a");
		client.onPageStarted(page.webView, "b", null);
		int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		// The timer counts from the last page start: still open at 9 s, finished by 11 s, so the
		// limit falls between them; the earlier finished page must not fire it sooner.
		d.settle(9000);
		assertFalse(page.isFinishing());
		d.settle(2000);
		assertTrue(page.isFinishing());
		// Exactly one new toast, counted against the total read before waiting.
		assertEquals(toasts + 1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void javascriptAlertAndConfirmAreDialogsWithLabelledButtons() {
		AppDriver d = AppDriver.launch(System.out);
		WebViewHuDong page = open(d);
		WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
		// Collects each completed result; a cancelled one adds nothing, which is how the last case
		// tells Cancel from OK.
		final List<Boolean> answers = new ArrayList<Boolean>();
		JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult result) {
				answers.add(result.getResult());
			}
		};

		assertTrue(chrome.onJsAlert(page.webView, "u", "提交成功，谢谢参与", new JsResult(receiver)));
		assertTrue(d.texts().contains("提交成功，谢谢参与"));
		d.tapText("确定");
		d.settle(100);
		assertEquals("[true]", answers.toString());

		answers.clear();
		chrome.onJsConfirm(page.webView, "u", "确定提交吗？", new JsResult(receiver));
		d.tapText("确定");
		d.settle(100);
		assertEquals("[true]", answers.toString());

		answers.clear();
		JsResult no = new JsResult(receiver);
		chrome.onJsConfirm(page.webView, "u", "确定提交吗？", no);
		d.tapText("取消");
		d.settle(100);
		assertTrue(answers.isEmpty());
		assertTrue(shadowOf(no).wasCancelled());
	}
}
