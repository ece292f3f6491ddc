package com.eldero.android.base.jmportal.activity;

import android.view.View;

/**
 * Passes each click, together with the clicked view, to the search helper's togglePopup.
 */
class MainSearchClickListener implements View.OnClickListener {
    final MainSearch search;

    MainSearchClickListener(MainSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.searchHelper.togglePopup(view);
    }
}
