/*
 * Moves the NewMarkPoiActivity web view back one page in its history; with nothing to go back to,
 * the click does nothing.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class NewMarkPoiBackListener implements View.OnClickListener {
    final NewMarkPoiActivity activity;

    NewMarkPoiBackListener(final NewMarkPoiActivity poiActivity) {
        activity = poiActivity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
