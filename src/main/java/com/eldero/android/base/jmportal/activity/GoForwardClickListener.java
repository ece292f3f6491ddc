/*
 * Moves the web view forward one page when forward history exists; otherwise the click has no
 * effect.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class GoForwardClickListener implements View.OnClickListener{
	private final WebViewHuDong activity;
	GoForwardClickListener(WebViewHuDong activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.webView.canGoForward()){
			activity.webView.goForward();
		}
	}

}
