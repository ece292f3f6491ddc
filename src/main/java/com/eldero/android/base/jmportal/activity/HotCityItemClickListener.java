/*
 * Handles a tap in HotCitySelectActivity's hot city list: hides the soft keyboard from the name
 * field, then selects the city whose name is at the tapped position.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class HotCityItemClickListener implements AdapterView.OnItemClickListener {

    final HotCitySelectActivity activity;

    HotCityItemClickListener(HotCitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ((InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.activity.cityNameEdit
                        .getWindowToken(), 0);
        // arg2 is the tapped position and indexes cityNames directly, so the list items must be in
        // cityNames order.
        this.activity.selectedCityName = this.activity.cityNames[arg2];
        this.activity.selectCity(this.activity.selectedCityName);
    }

}
