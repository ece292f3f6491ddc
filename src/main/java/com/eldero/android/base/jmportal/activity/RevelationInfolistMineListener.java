/*
 * Switches RevelationInfolist to the user's own posts: it saves the current sort, releases the
 * popups, hides the sort bar and mine button, sets sort id 0 with the mine title and refreshes.
 * RevelationInfolistBackListener reverses each step.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class RevelationInfolistMineListener implements View.OnClickListener {

	final RevelationInfolist owner;

	RevelationInfolistMineListener(RevelationInfolist owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 界面做相应变化，只显示我的微媒列表
		owner.titleView.setText("我的微媒");
		// The save must happen before sortId and sortName are overwritten below.
		owner.savedSortName = owner.sortName;
		owner.savedSortId = owner.sortId;
		owner.showingMine = true;
		if (owner.textPopup != null) {
			owner.textPopup.release();
			owner.textPopup = null;
		}
		if (owner.imagePopup != null) {
			owner.imagePopup.release();
			owner.imagePopup = null;
		}
		if (owner.videoPopup != null) {
			owner.videoPopup.release();
			owner.videoPopup = null;
		}

		owner.bottomLayout.setVisibility(View.GONE);
		owner.liner.setVisibility(View.GONE);
		owner.myRevelationButton.setVisibility(View.GONE);
		owner.sortId = 0;
		owner.sortName = "我的微媒";
		owner.refreshList();
	}

}
