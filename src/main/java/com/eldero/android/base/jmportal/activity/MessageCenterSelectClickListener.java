package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the MessageCenterSelect screen through an explicit intent with no extras. The message
 * center is not finished and stays underneath.
 */
class MessageCenterSelectClickListener implements View.OnClickListener {
    final MessageCenter center;

    MessageCenterSelectClickListener(MessageCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(center, MessageCenterSelect.class);
        center.startActivity(intent);
    }
}
