package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens MainsearchContent for a tapped search result. It passes the full result list, the tapped
 * position, the current page index and the keyword, so the content screen starts with the same
 * paging state.
 */
class MainSearchItemClickListener implements AdapterView.OnItemClickListener {
    final MainSearch search;

    MainSearchItemClickListener(MainSearch search) {
        this.search = search;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("infolist", search.resultEntities);
        // No header offset is subtracted here, and the key is spelled "positon".
        intent.putExtra("positon", position);
        intent.putExtra("count", search.pageIndex);
        intent.putExtra("keyword", search.keyword);
        intent.setClass(search, MainsearchContent.class);
        search.startActivityForResult(intent, 3);
    }
}
