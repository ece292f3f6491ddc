/*
 * Walks the app from launch to two tab screens and checks what each web screen loads and how its
 * controls answer. On About it covers the version check, the bundled about page and the way back.
 * On the app square it covers the server page, the JavaScript install hook that offers a download
 * chooser, the disclaimer dialog and the exit prompt on Back.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.base.jmportal.activity.home.AppInstaller;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 关于我们（版本检查、功能说明页）与应用广场 */
public class WebPagesTest extends AppTest {

	/**
	 * Passes the splash view, waits for home, switches to tab n and waits again; the tests use tab
	 * 4 for About and tab 2 for the square.
	 */
	private static AppDriver tab(int n) {
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(800);
		d.tab(n);
		d.settle(500);
		return d;
	}

	@Test
	public void aboutUsChecksTheVersionAndShowsTheAboutPage() throws Exception {
		AppDriver d = tab(4);
		d.tap("r_banbenhao");
		d.settle(300);
		assertTrue(d.current() instanceof AboutUs);
		d.tap("checkvison");
		d.settle(800);
		// 800 ms lets the check's reply arrive before the latest toast is read.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		d.tap("descrip_btn");
		d.settle(300);
		SimpleHtmlActivity about = (SimpleHtmlActivity) d.current();
		assertEquals("关于我们", ((TextView) d.find("top_title")).getText().toString());
		assertEquals("file:///android_asset/html/about_us.html", shadowOf(about.webView).getLastLoadedUrl());
		InputStream page = about.getAssets().open("html/about_us.html");
		assertTrue(new String(page.readAllBytes(), "UTF-8").contains("新闻门户"));
		d.tap("left_btn");
		d.settle(300);
		assertTrue(d.current() instanceof AboutUs);
	}

	@Test
	public void squareLoadsItsPageOffersDownloadsAndShowsTheDisclaimer() {
		AppDriver d = tab(2);
		// The square runs as a tab child, so focused() returns it where current() would give the
		// tab host.
		Square square = (Square) d.focused();
		assertEquals(System.getProperty("jmportal.server") + "/mportal/square/square.html",
				shadowOf(square.webView).getLastLoadedUrl());

		// 页面里的按钮调 methods.isInstall：没装的应用交给下载方式的选择
		AppInstaller methods = (AppInstaller) shadowOf(square.webView).getJavascriptInterface("methods");
		// The WebView runs no script, so the page's button is imitated by calling the interface
		// itself; the package is not installed, so a chooser wrapping a view of the APK address is
		// expected.
		methods.isInstall("http://127.0.0.1/files/citybus.apk", "com.example.citybus");
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://127.0.0.1/files/citybus.apk", view.getDataString());

		d.tapText("声明");
		assertTrue(d.texts().contains("免责声明"));
		d.tapText("知道了");
		d.settle(100);
		d.key(android.view.KeyEvent.KEYCODE_BACK);
		assertTrue(d.texts().contains("确定退出？"));
	}
}
