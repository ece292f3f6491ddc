/*
 * Moves the NewMarkPoiActivity web view forward one page in history, and does nothing when no
 * forward entry exists.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class NewMarkPoiForwardListener implements View.OnClickListener {
    final NewMarkPoiActivity activity;

    NewMarkPoiForwardListener(NewMarkPoiActivity aty) {
        activity = aty;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
    }
}
