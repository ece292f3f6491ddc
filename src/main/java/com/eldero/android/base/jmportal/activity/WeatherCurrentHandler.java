/*
 * Refreshes the weather views on the UI thread after WeatherCurrentThread posts modeZero. Other
 * codes are ignored.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;

class WeatherCurrentHandler extends Handler {

    final WeatherActivity activity;

    WeatherCurrentHandler(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == WeatherActivity.modeZero) {
            activity.updateViews();
        }
        super.handleMessage(msg);
    }
}
