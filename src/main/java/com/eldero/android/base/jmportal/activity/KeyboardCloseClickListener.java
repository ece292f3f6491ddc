/*
 * Close button of HotCitySelectActivity: hides the soft keyboard attached to the city name field,
 * then finishes the activity without setting a result.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardCloseClickListener implements View.OnClickListener {

    final HotCitySelectActivity activity;

    KeyboardCloseClickListener(HotCitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.activity.cityNameEdit
                        .getWindowToken(), 0);

        // The keyboard is hidden first, while the field's window token is still attached.
        this.activity.finish();
    }

}
