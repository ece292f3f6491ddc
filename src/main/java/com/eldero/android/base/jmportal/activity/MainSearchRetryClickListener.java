package com.eldero.android.base.jmportal.activity;

import android.view.View;

/**
 * Loads more search results when the footer is clicked. The footer's progress indicator is shown
 * in place of its text before MainSearch.loadMore is called.
 */
class MainSearchRetryClickListener implements View.OnClickListener {
    final MainSearch search;

    MainSearchRetryClickListener(MainSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.footText.setVisibility(View.GONE);
        search.footProgress.setVisibility(View.VISIBLE);
        search.loadMore();
    }
}
