/*
 * Answers a click in the message center by showing the home exit dialog, but only while the
 * app-wide AppState.dialogEnabled flag is set; otherwise the click does nothing.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

import com.eldero.android.base.jmportal.activity.home.HomeDialogs;
import com.eldero.appcore.AppState;

class MessageCenterClickListener implements View.OnClickListener {
    final MessageCenter center;

    MessageCenterClickListener(final MessageCenter messageCenter) {
        center = messageCenter;
    }

    @Override
    public void onClick(View v) {
        if (AppState.dialogEnabled) {
            new HomeDialogs(center).showExitDialog();
        }
    }
}
