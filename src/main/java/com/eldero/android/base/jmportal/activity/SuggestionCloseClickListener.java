/*
 * Closes the suggestion screen when clicked.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class SuggestionCloseClickListener implements View.OnClickListener {

    final Suggestion suggestion;

    SuggestionCloseClickListener(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public void onClick(View v) {
        suggestion.finish();
    }
}
