package com.eldero.android.base.jmportal.activity;

import android.view.View;

import com.eldero.android.base.jmportal.activity.home.ResourceSubTask;

/**
 * On each click, builds a new ResourceSubTask from the search screen and its input field and runs
 * it with execute.
 */
class MainSearchSuggestClickListener implements View.OnClickListener {
    final MainSearch search;

    MainSearchSuggestClickListener(MainSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        ResourceSubTask ost = new ResourceSubTask(search, search.searchInput);
        ost.execute();
    }
}
