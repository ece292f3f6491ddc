/*
 * Editor action handler for the city name field of HotCitySelectActivity: any editor action hides
 * the soft keyboard and does nothing else.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final HotCitySelectActivity activity;

    SearchEditorActionListener(HotCitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
        ((InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.activity.cityNameEdit
                        .getWindowToken(), 0);
        // Returning false reports the action as unhandled, so the default handling of the action
        // still runs.
        return false;
    }

}
