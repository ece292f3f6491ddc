/*
 * Web page screen that loads the URL from the askUrl intent extra into a WebView. It enables
 * JavaScript and DOM storage, wide-viewport layout fitted to the screen, and built-in zoom. Three
 * buttons get listeners that receive this activity; their names suggest back, forward and close,
 * but their actions are defined in those listener classes.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.eldero.jnszf.jmportal.activity.R;

/**
 * 用户进入可以访问网页
 * 
 */
public class NewMarkPoiActivity extends BaseActivity {

	private Button goBackButton;
	private Button forwardButton;// 前进
	private Button backButton;// 后退

	WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmarkpio);
		checkSiteState();
		webView = (WebView) findViewById(R.id.webView);
		String askUrl = getIntent().getStringExtra("askUrl");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		// With the wide viewport enabled, pages are laid out at their declared width and then
		// zoomed out to fit the screen.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setBlockNetworkImage(false);
		webView.setVerticalScrollBarEnabled(false);//去掉滚动条
		webView.getSettings().setDomStorageEnabled(true);
		// Installed before loadUrl so the first page load already goes through this client.
		webView.setWebViewClient(new NewMarkPoiWebViewClient(this));
		webView.loadUrl(askUrl);
	}

	private void checkSiteState() {
		goBackButton = (Button) findViewById(R.id.hudong_goback);
		forwardButton = (Button) findViewById(R.id.hudong_foword);
		backButton = (Button) findViewById(R.id.hudong_back);
		goBackButton.setOnClickListener(new NewMarkPoiBackListener(this));
		forwardButton.setOnClickListener(new NewMarkPoiForwardListener(this));
		backButton.setOnClickListener(new NewMarkPoiCloseListener(this));
	}
}
