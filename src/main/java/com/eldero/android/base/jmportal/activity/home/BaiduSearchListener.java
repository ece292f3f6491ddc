/*
 * Reuses GoogleSearchListener's click handling with the engine type "baidu".
 */
package com.eldero.android.base.jmportal.activity.home;

/**
 * 选择百度搜索
 */
class BaiduSearchListener extends GoogleSearchListener {

	BaiduSearchListener(SearchPopup popup){
		super(popup, "baidu");
	}

}
