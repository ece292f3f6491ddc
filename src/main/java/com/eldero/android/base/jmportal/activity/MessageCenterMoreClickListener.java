/*
 * Starts loading the next page of messages: the footer swaps its text for a progress bar before
 * MessageCenter.onLoadMore, and MessageCenterHandler swaps them back when the page arrives.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class MessageCenterMoreClickListener implements View.OnClickListener {
    final MessageCenter center;

    MessageCenterMoreClickListener(final MessageCenter messageCenter) {
        center = messageCenter;
    }

    @Override
    public void onClick(View arg0) {
        center.footText.setVisibility(View.GONE);
        center.footProgress.setVisibility(View.VISIBLE);
        center.onLoadMore();
    }
}
