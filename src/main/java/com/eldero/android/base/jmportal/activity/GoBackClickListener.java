/*
 * Moves the WebViewHuDong web view back one page when it has back history; otherwise the click
 * does nothing.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class GoBackClickListener implements View.OnClickListener{
	private final WebViewHuDong activity;
	
	GoBackClickListener(WebViewHuDong activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.webView.canGoBack()){
			activity.webView.goBack();
		}

	}
}
