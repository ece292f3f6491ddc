/*
 * Opens HotCitySelectActivity for result. The request code WeatherActivity.modeOne lets the
 * activity's result callback identify this request.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class WeatherCitySelectClickListener implements View.OnClickListener {

    final WeatherActivity activity;

    WeatherCitySelectClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, HotCitySelectActivity.class);
        activity.startActivityForResult(intent, WeatherActivity.modeOne);
    }
}
