/*
 * Dismisses the search-engine popup window held by SearchPopup, leaving the chosen engine
 * unchanged.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.view.View;

/**
 * 取消：关闭搜索引擎弹出框
 */
class CancelListener implements View.OnClickListener {

	final SearchPopup popup;

	CancelListener(SearchPopup popup){
		this.popup=popup;
	}

	@Override
	public void onClick(View v) {
		popup.popupWindow.dismiss();
	}

}
