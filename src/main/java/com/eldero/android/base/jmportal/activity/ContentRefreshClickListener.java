package com.eldero.android.base.jmportal.activity;

import android.view.View;

class ContentRefreshClickListener implements View.OnClickListener{
	private final CollectionContent activity;	private long lastShareTime = 0;
	ContentRefreshClickListener(CollectionContent activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis(); // 获取当前系统时间
		// lastShareTime starts at 0, so the first click always passes. Clicks at t and t+500 ms run
		// only the first.
		long elapsed = now - lastShareTime;
		if (elapsed >= 800) { // 800ms内多次单击不生效
			lastShareTime = now;
			activity.share(false, null);
		}
	}

}
