/*
 * Keeps links opened from the search-engine page inside the same WebView, so its own history
 * records each page.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 搜索引擎网页中的链接继续在同一个WebView中打开，返回键可以逐页后退
 */
class PopupWebViewClient extends WebViewClient {

	PopupWebViewClient(SearchPopup popup){
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url here and returning true tells the WebView that the app has handled the
		// navigation, so no other app is asked to open it. The popup argument is not kept.
		view.loadUrl(url);
		return true;
	}

}
