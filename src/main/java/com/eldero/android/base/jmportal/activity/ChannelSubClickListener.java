/*
 * Opens the ResourceSub screen for the channel held by a ChannelOrder activity. It passes
 * "channel" as the origin, plus the channel id and type, and slides the new screen in from the
 * left.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class ChannelSubClickListener implements View.OnClickListener{
    final ChannelOrder order;

    ChannelSubClickListener(ChannelOrder order) {
        this.order = order;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("from", "channel");
        i.putExtra("mChannelId", order.channelId);
        i.putExtra("channelType", order.channelType);
        i.setClass(order, ResourceSub.class);
        order.startActivity(i);
        order.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
