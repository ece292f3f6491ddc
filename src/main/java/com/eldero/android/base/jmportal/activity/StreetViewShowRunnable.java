/*
 * Makes the street view visible. StreetViewAddRunnable must have set streetView first.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class StreetViewShowRunnable implements Runnable {

    final StreetView view;

    StreetViewShowRunnable(StreetView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.streetView.setVisibility(View.VISIBLE);
    }
}
