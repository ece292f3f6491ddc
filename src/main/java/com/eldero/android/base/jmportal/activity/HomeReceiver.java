/*
 * A broadcast receiver tied to a Home activity. Its onReceive body is empty, so no broadcast it
 * gets leads to any action.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeReceiver extends BroadcastReceiver {
    final Home home;

    HomeReceiver(Home hometabactivity) {
        home = hometabactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
