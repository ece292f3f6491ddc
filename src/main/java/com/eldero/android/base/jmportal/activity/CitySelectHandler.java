package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles only message 2. It closes the locating dialog and returns the located city code to the
 * caller; with no code it stays open. Other codes are ignored.
 */
class CitySelectHandler extends Handler {

    final HotCitySelectActivity activity;

    CitySelectHandler(HotCitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            this.activity.locatingDialog.dismiss();
            this.activity.cityCode = this.activity.locator.getCityCode();
            // A located city missing from the code table is answered like WeatherLocationHandler.
            if (this.activity.cityCode == null) {
                Toast.makeText(this.activity, "定位失败...", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this.activity, WeatherActivity.class);
            intent.putExtra("cityCode", this.activity.cityCode);
            // The code travels as the "cityCode" extra.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }

}
