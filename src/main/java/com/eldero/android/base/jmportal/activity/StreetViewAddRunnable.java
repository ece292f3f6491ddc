/*
 * Sets a view as the street-view child and adds it to the root layout when run.
 * StreetViewShowRunnable later reads this field.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class StreetViewAddRunnable implements Runnable {

    final StreetView view;

    private final View child;

    StreetViewAddRunnable(StreetView view, View child) {
        this.view = view;
        this.child = child;
    }

    @Override
    public void run() {
        view.streetView = child;
        view.rootLayout.addView(view.streetView);
    }
}
