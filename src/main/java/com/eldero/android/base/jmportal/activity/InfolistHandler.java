package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.dataparser.ParserGuanFangWeibo;

/**
 * 456 follows a list load, 123 only ends a running refresh, and 0 shows the network warning and
 * closes the screen.
 */
class InfolistHandler extends Handler {

    final Infolist infolist;

    InfolistHandler(Infolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 456) {
            if ((this.infolist.from != null)
                    && (this.infolist.from.equals("weibo"))) {
                // hasNext is read from a static flag of whichever source served the load: the
                // weibo parser or InfoListService.
                this.infolist.hasNext = ParserGuanFangWeibo.havenext;
            } else {
                this.infolist.hasNext = InfoListService.isNext;
            }
            // refreshing is static and shared across instances. It is cleared only after the
            // refresh indicator has stopped.
            if (Infolist.refreshing) {
                this.infolist.listView.onRefreshComplete();
                this.infolist.loadList();
                Infolist.refreshing = false;
            }
            // needRefresh is one-shot and is cleared right after use.
            if (this.infolist.needRefresh) {
                this.infolist.refreshList();
                this.infolist.needRefresh = false;
            }
        } else if (msg.what == 123) {
            if (Infolist.refreshing) {
                this.infolist.listView.onRefreshComplete();
                Infolist.refreshing = false;
            }
        } else if (msg.what == 0) {
            Toast.makeText(this.infolist, this.infolist.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
            this.infolist.finish();
        }
        super.handleMessage(msg);
    }
}
