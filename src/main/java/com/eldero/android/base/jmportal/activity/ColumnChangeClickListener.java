/*
 * Opens the ColumnChange screen for a result with request code 5, which comes back to Infolist's
 * result callback; both branches pass homeEntity under "homeentity".
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class ColumnChangeClickListener implements View.OnClickListener {

    final Infolist infolist;

    ColumnChangeClickListener(Infolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // backentity is sent only when channelChanged is set. Otherwise "back" is false and that extra is
        // absent.
        if (infolist.channelChanged) {
            intent = new Intent();
            intent.setClass(this.infolist, ColumnChange.class);
            intent.putExtra("back", true);
            intent.putExtra("homeentity", infolist.homeEntity);
            intent.putExtra("backentity", infolist.newHomeEntity);
            // Both branches use request code 5, so the result arrives under the same code
            // whichever extras were sent.
            this.infolist.startActivityForResult(intent, 5);
        } else {
            intent = new Intent();
            intent.setClass(this.infolist, ColumnChange.class);
            intent.putExtra("back", false);
            intent.putExtra("homeentity", infolist.homeEntity);
            this.infolist.startActivityForResult(intent, 5);
        }
    }
}
