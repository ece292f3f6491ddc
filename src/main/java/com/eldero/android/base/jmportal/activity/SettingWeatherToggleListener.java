/*
 * Toggles the weather option on the Setting screen. It flips weatherEnabled, swaps the button
 * image and saves the new value under "isWeather". This uses the same two drawables as the push
 * toggle.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

import com.eldero.jnszf.jmportal.activity.R;

class SettingWeatherToggleListener implements View.OnClickListener {

    final Setting setting;

    SettingWeatherToggleListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        if (setting.weatherEnabled) {
            setting.weatherButton.setBackgroundResource(R.drawable.pushclose);
            setting.weatherEnabled = false;
            setting.appPreferences.edit().putBoolean("isWeather", setting.weatherEnabled).commit();
        } else {
            setting.weatherButton.setBackgroundResource(R.drawable.pushopen);
            setting.weatherEnabled = true;
            setting.appPreferences.edit().putBoolean("isWeather", setting.weatherEnabled).commit();
        }
    }
}
