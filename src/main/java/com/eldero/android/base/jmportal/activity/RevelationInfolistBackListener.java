/*
 * Back button for RevelationInfolist. While the user's own posts are showing, it undoes what
 * RevelationInfolistMineListener did: it restores the title, releases the three popups, shows the
 * sort bar and mine button again, restores the saved sort and reloads. Otherwise it closes the
 * screen.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class RevelationInfolistBackListener implements View.OnClickListener {

	final RevelationInfolist owner;

	RevelationInfolistBackListener(RevelationInfolist owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 如果当前显示我的微媒，退出则是回到微媒列表，按钮恢复，状态重置。
		if (owner.showingMine) {
			owner.showingMine = false;

			owner.titleView.setText(owner.topTitle);

			if (owner.textPopup != null) {
				// Each popup is released and then nulled, so later null checks see no popup.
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

			owner.bottomLayout.setVisibility(View.VISIBLE);
			owner.liner.setVisibility(View.VISIBLE);
			owner.myRevelationButton.setVisibility(View.VISIBLE);
			owner.myRevelationButton.setText("我");
			// savedSortId and savedSortName were stored on entering the mine view, so this returns
			// to the sort the user left.
			owner.sortId = owner.savedSortId;
			owner.sortName = owner.savedSortName;
			owner.refreshList();
		} else {
			owner.finish();
		}
	}

}
