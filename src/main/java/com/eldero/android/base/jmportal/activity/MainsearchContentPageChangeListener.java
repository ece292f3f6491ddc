package com.eldero.android.base.jmportal.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

/**
 * Reacts to paging in MainsearchContent. Selecting a page updates the title extra, starts a load
 * at the last page, shows progress for pages whose flag is false and sets the collect icon. The
 * scroll callbacks detect a swipe that tries to go before the first page.
 */
class MainsearchContentPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainsearchContent content;
    int maxScrollOffset = 0;

    MainsearchContentPageChangeListener(MainsearchContent content) {
        this.content = content;
    }

    @Override
    public void onPageSelected(int position) {
        content.extra = content.entities.get(position).getTitle();
        // Example: with total 20, selecting position 19 shows the progress views and calls
        // loadMore, but only while canLoadMore is set.
        if (content.canLoadMore) {
            if (position == content.total - 1) {
                content.progressLayout.setVisibility(View.VISIBLE);
                content.progressBar.setVisibility(View.VISIBLE);
                content.loadMore();
            }
        }

        // selectedFlags must hold an entry for every position in entities, or get(position) fails.
        // The handler appends one flag per loaded entity.
        if (!content.selectedFlags.get(position)) {
            content.progressLayout.setVisibility(View.VISIBLE);
            content.progressBar.setVisibility(View.VISIBLE);
        }

        if (content.selectedFlags.get(position)) {
            content.progressLayout.setVisibility(View.INVISIBLE);
            content.progressBar.setVisibility(View.INVISIBLE);
        }


        if (content.collectionData.isExist(String.valueOf(content.entities.get(position).getId()))) {
            content.collectButton.setImageResource(R.drawable.article_collect_press);
        } else {
            content.collectButton.setClickable(true);
            content.collectButton.setImageResource(R.drawable.article_collect);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the first nonzero pixel offset of a swipe is recorded. It stays until the idle
        // state resets it to 0.
        if (maxScrollOffset == 0) {
            maxScrollOffset = Math.max(maxScrollOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A swipe that did not move while on the first page means the user tried to go before it
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (maxScrollOffset == 0 && content.contentPager.getCurrentItem() == 0) {
                // getChildCount counts the pager's attached page views, so a single child is taken
                // to mean the list has one article.
                if (content.contentPager.getChildCount() != 1) {
                    Toast.makeText(content, "第一页", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(content, "只有一篇文章", Toast.LENGTH_SHORT).show();
                }

            }
            maxScrollOffset = 0;

        }
    }
}
