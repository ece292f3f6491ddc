/*
 * Starts a fresh load of the push list when the user pulls the PushRefreshListView down to
 * refresh.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.platform.component.view.PushRefreshListView;

class MessageCenterRefreshListener implements PushRefreshListView.OnRefreshListener {
    final MessageCenter center;

    MessageCenterRefreshListener(final MessageCenter messageCenter) {
        center = messageCenter;
    }

    @Override
    public void onRefresh() {
        center.loadPushList();
    }
}
