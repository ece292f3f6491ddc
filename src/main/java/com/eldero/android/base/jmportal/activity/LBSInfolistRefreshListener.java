package com.eldero.android.base.jmportal.activity;

import com.eldero.platform.component.view.PushRefreshListView;

/**
 * Connects PushRefreshListView's pull-to-refresh gesture to LBSInfolist, which reloads the first
 * page of results on each pull.
 */
class LBSInfolistRefreshListener implements PushRefreshListView.OnRefreshListener {
    final LBSInfolist infolist;

    LBSInfolistRefreshListener(LBSInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onRefresh() {
        infolist.reloadFirstPage();
    }
}
