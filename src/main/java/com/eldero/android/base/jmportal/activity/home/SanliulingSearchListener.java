/*
 * Reuses GoogleSearchListener's click handling with the engine type "360".
 */
package com.eldero.android.base.jmportal.activity.home;

/**
 * 选择360搜索
 */
class SanliulingSearchListener extends GoogleSearchListener {

	SanliulingSearchListener(SearchPopup popup){
		super(popup, "360");
	}

}
