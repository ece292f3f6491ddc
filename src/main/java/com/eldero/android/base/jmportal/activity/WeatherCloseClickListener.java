/*
 * Closes the weather screen when clicked.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class WeatherCloseClickListener implements View.OnClickListener {

    final WeatherActivity activity;

    WeatherCloseClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
