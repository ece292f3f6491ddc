/*
 * Reloads the channel-order screen's data on the UI thread when message 456 arrives; other codes
 * are passed on unchanged.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;

class ChannelOrderHandler extends Handler {

    final ChannelOrder order;

    ChannelOrderHandler(ChannelOrder order) {
        this.order = order;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 456) {
            order.loadData();
        }
        super.handleMessage(msg);
    }
}
