/*
 * Pull-to-refresh callback of the list view that reloads the RevelationInfolist list through
 * reloadList.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.platform.component.view.PushRefreshListView;

class RevelationInfolistRefreshListener implements PushRefreshListView.OnRefreshListener {

	final RevelationInfolist owner;

	RevelationInfolistRefreshListener(RevelationInfolist owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.reloadList();
	}

}
