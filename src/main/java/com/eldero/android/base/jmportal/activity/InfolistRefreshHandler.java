/*
 * Runs on the UI thread after message 456 and applies the results of background loads to the info
 * list. Each pending flag is handled separately, so one message can finish a pull-to-refresh and a
 * load-more together.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;

class InfolistRefreshHandler extends Handler {

    final SceneModelInfolist infolist;

    InfolistRefreshHandler(SceneModelInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 456) {
            if (infolist.hasNetwork) {
                infolist.infoListView.onRefreshComplete();
                infolist.refreshList();
                // Each flag is cleared once its work is done, so a later 456 message does not
                // apply the same result again.
                infolist.hasNetwork = false;
            }
            if (infolist.loadingMore) {
                infolist.loadMoreList();
                infolist.loadingMore = false;
            }
        }
        super.handleMessage(msg);
    }
}
