/*
 * Each click starts a new SuggestionSubmitThread, which validates and sends the feedback off the
 * UI thread.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class SuggestionSubmitClickListener implements View.OnClickListener {

    final Suggestion suggestion;

    SuggestionSubmitClickListener(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public void onClick(View v) {
        new SuggestionSubmitThread(this).start();
    }
}
