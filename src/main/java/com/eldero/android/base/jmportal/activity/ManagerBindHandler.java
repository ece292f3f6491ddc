package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Rebuilds the binding list adapter when a message's code equals ManagerBind.pendingIndex. All
 * other messages are ignored.
 */
class ManagerBindHandler extends Handler {
    final ManagerBind bind;

    ManagerBindHandler(ManagerBind bind) {
        this.bind = bind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == bind.pendingIndex) {
            bind.initAdapter();
        }
    }
}
