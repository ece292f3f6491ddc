package com.eldero.android.base.jmportal.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * 页面加载超时计时器
 */
class ProgressTimeoutTask extends TimerTask {
	private final HuDongWebViewClient client;
	ProgressTimeoutTask(HuDongWebViewClient client){
		this.client=client;
	}
	@Override
	public void run() {
		// Runs on the timer thread and reads the page's progress on the UI thread, as the WebView
		// requires. If the page is still below 100%, it posts what=1 and stops the timer.
		client.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(client.activity.webView.getProgress()<100){
					Message message=new Message();
					message.what=1;
					client.activity.handler.sendMessage(message);
					client.activity.timer.cancel();
					client.activity.timer.purge();
				}
			}
		});
		
	}

}
