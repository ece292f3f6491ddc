/*
 * Handles the location result when message modeTwo arrives. The city code from the locator is
 * saved under "cityCode" before the null check, so a failed lookup also saves null.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WeatherLocationHandler extends Handler {

    final WeatherActivity activity;

    WeatherLocationHandler(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == WeatherActivity.modeTwo) {
            activity.selectedCityCode = activity.locator.getCityCode();
            activity.prefs.edit().putString("cityCode", activity.selectedCityCode).commit();
            if (activity.selectedCityCode == null) {
                Toast.makeText(activity, "定位失败...", Toast.LENGTH_SHORT).show();
            } else {
                // A non-null code starts a forecast load; a null code only shows the failure
                // toast.
                WeatherLocationLoadThread thread = new WeatherLocationLoadThread(this);
                thread.start();
            }
        }
        super.handleMessage(msg);
    }
}
