/*
 * Follows paging in the Content article pager. Selecting page i records it as the current position
 * and title, marks the article read, and sets the progress overlay and collect button for it. When
 * loading is set and i is the last article, it asks Content for more. The scroll callbacks
 * together detect a swipe that never moved off the first page and show a toast.
 */
package com.eldero.android.base.jmportal.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

//左右翻页监听接口
class ContentPageChangeListener implements ViewPager.OnPageChangeListener {
    final Content content;
    /**
     * Stays 0 until a scroll reports a nonzero pixel offset, and goes back to 0 each time
     * scrolling becomes idle.
     */
    int maxScrollOffset;

    ContentPageChangeListener(Content content) {
        this.content = content;
        maxScrollOffset = 0;
    }


    @Override
    public void onPageSelected(int i) {
        content.sourceName = (content.infoList.get(i)).getVc_infotitle();
        content.position = i;

        (content.infoList.get(i)).setB_isRead(true);
        content.infoListService.isRead(String.valueOf((content.infoList.get(i)).getI_id()));
        // collectFlags runs parallel to infoList, one entry per article. false shows the progress
        // overlay and true hides it.
        if (!content.collectFlags.get(i)) {
            content.progressLayout.setVisibility(View.VISIBLE);
            content.progressBar.setVisibility(View.VISIBLE);
        }
        if (content.collectFlags.get(i)) {
            content.progressLayout.setVisibility(View.INVISIBLE);
            content.progressBar.setVisibility(View.INVISIBLE);
        }
        if (content.infoList.get(i).isB_isCollect()) {
            content.collectButton.setImageResource(R.drawable.article_collect_press);
        } else {
            // Unlike the favorite branch, this one also makes the button clickable again.
            content.collectButton.setClickable(true);
            content.collectButton.setImageResource(R.drawable.article_collect);
        }
        // Example: with 20 articles loaded, selecting index 19 shows the overlay and calls
        // loadMoreItems.
        if (content.loading && i == content.totalCount - 1) {
            content.progressLayout.setVisibility(View.VISIBLE);
            content.progressBar.setVisibility(View.VISIBLE);
            content.loadMoreItems();
        }
        // An empty title URL hides the original-text button and a non-empty one shows it. A null
        // URL leaves it as it is.
        if ("".equals((content.infoList.get(i))
                .getVc_infotitleurl())) {
            content.originalTextButton.setVisibility(View.GONE);
        } else if ((content.infoList.get(i)).getVc_infotitleurl() != null) {
            content.originalTextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the first nonzero offset of a scroll is kept; later values do not change it until
        // the idle reset.
        if (maxScrollOffset == 0) {
            maxScrollOffset = Math.max(maxScrollOffset, positionOffsetPixels);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        Toast toast;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // At idle, a zero offset on page 0 means the user tried to swipe before the first
            // article. The toast says it is the first page, or that there is only one article when
            // the pager has exactly one child view.
            if (maxScrollOffset == 0 && content.viewPager.getCurrentItem() == 0) {
                if (content.viewPager.getChildCount() != 1) {
                    toast = Toast.makeText(content, "第一页", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    toast = Toast.makeText(content, "只有一篇文章", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            maxScrollOffset = 0;
        }
    }


}
