/*
 * Sends the feedback form on a new background thread for each click, which keeps the network work
 * off the UI thread.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class OpinionSubmitListener implements View.OnClickListener {
    final Opinion opinion;

    OpinionSubmitListener(final Opinion opinion) {
        this.opinion = opinion;
    }

    @Override
    public void onClick(View arg0) {
        new OpinionSubmitThread(this).start();
    }
}
