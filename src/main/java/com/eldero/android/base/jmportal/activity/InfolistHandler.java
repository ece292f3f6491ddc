package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.dataparser.ParserGuanFangWeibo;

/**
 * 456 follows a list load, 123 (no weibo data) ends a running refresh or load, and 0 shows the
 * network warning and closes the screen.
 */
class InfolistHandler extends Handler {

    final Infolist infolist;

    InfolistHandler(Infolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 456) {
            if ((this.infolist.fromType != null)
                    && (this.infolist.fromType.equals("weibo"))) {
                // showFooter is read from a static flag of whichever source served the load: the
                // weibo parser or InfoListService.
                this.infolist.showFooter = ParserGuanFangWeibo.havenext;
            } else {
                this.infolist.showFooter = InfoListService.isNext;
            }
            // refreshing is static and shared across instances. It is cleared only after the
            // refresh indicator has stopped.
            if (Infolist.refreshing) {
                this.infolist.infoListView.onRefreshComplete();
                this.infolist.refreshInfoList();
                Infolist.refreshing = false;
            }
            // loadingMore is one-shot and is cleared right after use.
            if (this.infolist.loadingMore) {
                this.infolist.appendInfoList();
                this.infolist.loadingMore = false;
            }
        } else if (msg.what == 123) {
            if (Infolist.refreshing) {
                this.infolist.infoListView.onRefreshComplete();
                Infolist.refreshing = false;
            }
            this.infolist.loadingMore = false;
        } else if (msg.what == 0) {
            Toast.makeText(this.infolist, this.infolist.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
            this.infolist.finish();
        }
        super.handleMessage(msg);
    }
}
