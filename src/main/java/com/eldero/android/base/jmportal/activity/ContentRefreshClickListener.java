package com.eldero.android.base.jmportal.activity;

import android.view.View;

class ContentRefreshClickListener implements View.OnClickListener{
	private final CollectionContent activity;	private long countTime5 = 0;
	ContentRefreshClickListener(CollectionContent activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		long lastClickTime5 = System.currentTimeMillis(); // 获取当前系统时间
		// countTime5 starts at 0, so the first click always passes. Clicks at t and t+500 ms run
		// only the first.
		long timeD5 = lastClickTime5 - countTime5;
		if (timeD5 >= 800) { // 800ms内多次单击不生效
			countTime5 = lastClickTime5;
			activity.share(false, null);
		}
	}

}
