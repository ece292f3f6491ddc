package com.eldero.android.base.jmportal.activity;

import android.view.View;

import com.eldero.appcore.AppState;

/**
 * Closes the LBSInfolist screen on each click, after setting the shared static AppState.exiting
 * flag.
 */
class LBSInfolistCloseListener implements View.OnClickListener {
    final LBSInfolist infolist;

    LBSInfolistCloseListener(LBSInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onClick(View v) {
        AppState.exiting = true;
        infolist.finish();
    }
}
