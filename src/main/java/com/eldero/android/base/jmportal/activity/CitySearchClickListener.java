/*
 * Search button handler for HotCitySelectActivity: reads the trimmed text of the city name field
 * into selectedCityName, hides the soft keyboard and asks the activity to select that city.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CitySearchClickListener implements View.OnClickListener {

    final HotCitySelectActivity activity;

    CitySearchClickListener(HotCitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectedCityName = this.activity.cityNameEdit.getText()
                .toString().trim();
        ((InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.activity.cityNameEdit
                        .getWindowToken(), 0);
        // Input made only of whitespace is trimmed to empty and skipped here, so selectCity is
        // never called with an empty name.
        if (!"".equals(this.activity.selectedCityName)) {
            this.activity.selectCity(this.activity.selectedCityName);
        }
    }

}
