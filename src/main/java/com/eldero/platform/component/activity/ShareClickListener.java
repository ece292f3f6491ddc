/*
 * Forwards clicks to PicBrowseActivity.share(false, null); while the activity's shareDisabled flag
 * is set, a click does nothing.
 */
package com.eldero.platform.component.activity;

import android.view.View;

/**
 * 分享按钮：缺少分享字段时不分享
 */
class ShareClickListener implements View.OnClickListener {
	final PicBrowseActivity activity;

	ShareClickListener(PicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.shareDisabled) {
			activity.share(false, null);
		}
	}

}
