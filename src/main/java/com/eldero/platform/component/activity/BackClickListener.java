/*
 * Closes the PicBrowseActivity it was built with when clicked, by calling finish on it.
 */
package com.eldero.platform.component.activity;

import android.view.View;

/**
 * 返回按钮：关闭图片页面
 */
class BackClickListener implements View.OnClickListener {
	final PicBrowseActivity activity;

	BackClickListener(PicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
