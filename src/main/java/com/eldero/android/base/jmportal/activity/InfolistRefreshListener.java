/*
 * Holds the Infolist it was built with and forwards each PushRefreshListView refresh callback to
 * it, with no checks or state of its own.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.platform.component.view.PushRefreshListView;

/**
 * Pull-to-refresh on the list goes straight to Infolist.refreshData().
 */
class InfolistRefreshListener implements PushRefreshListView.OnRefreshListener {

    final Infolist infolist;

    InfolistRefreshListener(Infolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onRefresh() {
        this.infolist.refreshData();
    }

}
