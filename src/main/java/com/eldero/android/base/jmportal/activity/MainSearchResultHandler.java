package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.model.blf.MainSearchService;

/**
 * Updates the MainSearch screen when a search or next-page request finishes. Code 123 means
 * results are ready, and any other code is treated as a failure. Two flags, searching and
 * loadingMore, tell which request was pending. Each branch clears its own flag, and both branches
 * make the search button clickable again.
 */
class MainSearchResultHandler extends Handler {
    final MainSearch search;

    MainSearchResultHandler(MainSearch search) {
        this.search = search;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 123) {
            search.progressLayout.setVisibility(View.GONE);
            // The new page is read from the static MainSearchService.arry, not from the message.
            search.searchEntities = MainSearchService.arry;
            if (search.searching) {
                // When a first search returns results, the empty-state image and text are hidden
                // and the adapter is attached. When it returns nothing, the empty state and a
                // toast are shown and the footer is hidden.
                if (search.searchEntities.size() > 0) {
                    search.backImage.setVisibility(View.INVISIBLE);
                    search.backText.setVisibility(View.INVISIBLE);
                    search.resultEntities.addAll(search.searchEntities);
                    search.resultList.setAdapter(search.resultAdapter);
                } else {
                    search.backImage.setVisibility(View.VISIBLE);
                    search.backText.setVisibility(View.VISIBLE);
                    search.footView.setVisibility(View.GONE);
                    Toast.makeText(search, "未能检索到任何信息", Toast.LENGTH_SHORT).show();
                }

                search.searching = false;
            }
            if (search.loadingMore) {
                if (search.searchEntities.size() > 0) {
                    search.resultEntities.addAll(search.searchEntities);
                    search.resultAdapter.notifyDataSetChanged();
                } else {
                    search.footView.setVisibility(View.GONE);
                }
                search.loadingMore = false;
            }
            search.searchButton.setClickable(true);
            // A full page of 20 results means more may follow
            if (search.searchEntities.size() > 0) {
                // Example: a page of 20 shows a clickable footer with its text, and a page of 7
                // hides the footer. An empty page leaves the footer as the branches above set it.
                if (search.searchEntities.size() % 20 == 0) {
                    search.footText.setVisibility(View.VISIBLE);
                    search.footProgress.setVisibility(View.GONE);
                    search.footView.setVisibility(View.VISIBLE);
                    search.footView.setClickable(true);
                } else {
                    search.footView.setVisibility(View.GONE);
                }
            }


        } else {
            search.progressLayout.setVisibility(View.GONE);
            if (search.loadingMore) {
                // A failed next-page load steps pageIndex back so a retry asks for the same page.
                // It also restores the footer's text and makes the footer clickable again.
                search.pageIndex--;
                search.footText.setVisibility(View.VISIBLE);
                search.footProgress.setVisibility(View.GONE);
                search.footView.setClickable(true);
                search.loadingMore = false;
            } else {
                search.backImage.setVisibility(View.VISIBLE);
                search.backText.setVisibility(View.VISIBLE);
                Toast.makeText(search, "未能检索到任何信息", Toast.LENGTH_SHORT).show();
            }
            search.searchButton.setClickable(true);
        }
        super.handleMessage(msg);
    }

}
