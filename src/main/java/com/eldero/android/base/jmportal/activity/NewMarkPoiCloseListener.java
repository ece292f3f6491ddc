/*
 * Closes NewMarkPoiActivity by calling finish on it when the attached view is clicked.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class NewMarkPoiCloseListener implements View.OnClickListener {
    final NewMarkPoiActivity activity;

    NewMarkPoiCloseListener(final NewMarkPoiActivity poiActivity) {
        activity = poiActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
