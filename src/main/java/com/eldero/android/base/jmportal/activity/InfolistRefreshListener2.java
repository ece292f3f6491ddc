/*
 * Connects the pull-down gesture of PushRefreshListView to the info list, which reloads its data
 * from the network.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.platform.component.view.PushRefreshListView;

class InfolistRefreshListener2 implements PushRefreshListView.OnRefreshListener {

    final SceneModelInfolist infolist;

    InfolistRefreshListener2(SceneModelInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onRefresh() {// 下拉刷新的回调
        infolist.reloadOnNetwork();
    }
}
