/*
 * On click, stores the engine type in the static MainSearch.searchTypeCode, loads that engine's
 * page through the popup, and then dismisses the popup. Subclasses only supply a different type.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.view.View;

import com.eldero.android.base.jmportal.activity.MainSearch;

/**
 * 选择搜索引擎（默认谷歌）：在网页中显示该引擎的搜索页面，并关闭弹出框
 */
class GoogleSearchListener implements View.OnClickListener {

	final SearchPopup popup;
	private final String type;// 引擎类型，见ApiUrls.getSearchEngineUrl

	GoogleSearchListener(SearchPopup popup){
		this(popup, "Google");
	}

	GoogleSearchListener(SearchPopup popup, String type){
		this.popup=popup;
		this.type=type;
	}

	@Override
	public void onClick(View v) {
		// The field is static, so MainSearch can still read the choice after the popup has closed.
		MainSearch.searchTypeCode = type;
		popup.showWebSearch(type);
		popup.popupWindow.dismiss();
	}

}
