package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.MainSearchService;

/**
 * Handles main-thread messages for MainsearchContent by code. Code 1 shows the collected icon, 123
 * merges a newly loaded page of search results, and 456 rolls back a failed page load. Both load
 * outcomes hide the progress views and set canLoadMore, which the page-change listener checks
 * before requesting another page.
 */
class MainsearchContentHandler extends Handler {
    final MainsearchContent content;

    MainsearchContentHandler(MainsearchContent content) {
        this.content = content;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            content.collectButton.setImageResource(R.drawable.article_collect_press);
        }
        if (msg.what == 123) {

            // The page comes from the static MainSearchService.arry. Adding one false flag per
            // entry keeps selectedFlags in step with the entities, which are indexed by pager
            // position.
            content.cachedEntities = MainSearchService.arry;
            for (int i = 0; i < content.cachedEntities.size(); i++) {
                content.selectedFlags.add(false);
            }

            if (content.cachedEntities != null && content.cachedEntities.size() > 0) {
                content.entities.addAll(content.cachedEntities);
                // total is the full entity count that the page-change listener compares with the
                // selected page. Example: 20 entries plus a new page of 20 give total 40, so
                // selecting page 39 triggers the next load.
                content.total = content.entities.size();
                content.pageCount = content.cachedEntities.size();
                if (content.pageCount == 0) {
                    content.isFirst = false;
                } else {
                    content.isFirst = true;
                }
            }

            content.progressLayout.setVisibility(View.GONE);
            content.progressBar.setVisibility(View.GONE);

            content.canLoadMore = true;

        }
        if (msg.what == 456) {
            // 没取到这一页：收起进度，页码退回，再翻到最后一页时重取
            content.count--;
            content.progressLayout.setVisibility(View.GONE);
            content.progressBar.setVisibility(View.GONE);
            content.canLoadMore = true;
        }
        super.handleMessage(msg);
    }
}
