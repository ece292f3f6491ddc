package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs MainSearch.doSearch with a fixed argument when clicked. It then hides the soft keyboard
 * through the search input's window token, where flag 0 requests no special hide behaviour.
 */
class MainSearchHotWordClickListener implements View.OnClickListener {
    final MainSearch search;

    MainSearchHotWordClickListener(MainSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.doSearch("QWJS");
        InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.searchInput.getWindowToken(), 0);
    }
}
