/*
 * Web view client for WebViewHuDong. It starts a load-timeout timer on each page start, and stops
 * the timer and hides the progress views when the page finishes.
 */
package com.eldero.android.base.jmportal.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

class HuDongWebViewClient extends WebViewClient{
	final WebViewHuDong activity;
	HuDongWebViewClient(WebViewHuDong activity){
		this.activity=activity;
	}
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Any earlier timer is cancelled first, so only the latest page's timeout runs. The task
		// waits timeout2 ms and then repeats every 100 ms.
		if(activity.timer!=null){
			activity.timer.cancel();
		}
		activity.timer=new Timer();
		ProgressTimeoutTask task=new ProgressTimeoutTask(HuDongWebViewClient.this);
		activity.timer.schedule(task, activity.timeout2, 100);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
		activity.progressLayout.setVisibility(View.GONE);
		activity.timer.cancel();
		activity.timer.purge();
		super.onPageFinished(view, url);
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// That exact URL closes the screen, and all others load in this web view. Returning true
		// marks each URL as handled here.
		if("http://www.baidu.com/".equals(url)){
			activity.finish();
		}else{
			view.loadUrl(url);
		}
		return true;
	}
}
