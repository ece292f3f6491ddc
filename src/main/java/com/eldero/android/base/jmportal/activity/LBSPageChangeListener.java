/*
 * Reacts to page changes in LBSContent's ViewPager. For each selected page it records the title
 * and position and marks the article read. It shows the progress views until that page is loaded,
 * sets the collect icon, asks for more articles at the last page and sets the original-text
 * button's visibility. The scroll callbacks together detect a swipe past the first page and toast
 * a hint.
 */
package com.eldero.android.base.jmportal.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

class LBSPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * First non-zero pixel offset reported during the current scroll, or 0 while none has been
     * seen; reset to 0 when the pager goes idle.
     */
    private int scrollOffset;
    final LBSContent content;

    LBSPageChangeListener(LBSContent content) {
        this.content = content;
        this.scrollOffset = 0;
    }

    @Override
    public void onPageSelected(int position) {
        this.content.extraTag = this.content.infoList.get(position).getVc_infotitle();
        this.content.position = position;

        // Marks the article read both in memory and through infoListService.
        this.content.infoList.get(position).setB_isRead(true);
        this.content.infoListService.isRead(String.valueOf(this.content.infoList.get(position).getI_id()));
        if (!(this.content.loadedFlags.get(position)).booleanValue()) {
            this.content.proRelLayout.setVisibility(View.VISIBLE);
            this.content.progressBar.setVisibility(View.VISIBLE);
        }
        if ((this.content.loadedFlags.get(position)).booleanValue()) {
            this.content.proRelLayout.setVisibility(View.INVISIBLE);
            this.content.progressBar.setVisibility(View.INVISIBLE);
        }

        if (this.content.infoList.get(position).isB_isCollect()) {
            this.content.collectButton
                    .setImageResource(R.drawable.article_collect_press);
        } else {
            this.content.collectButton.setClickable(true);
            this.content.collectButton
                    .setImageResource(R.drawable.article_collect);
        }

        // Loading starts when the last article is selected and canLoadMore is set: with totalCount
        // 20, selecting position 19 calls loadMore.
        if ((this.content.canLoadMore) && (position == this.content.totalCount - 1)) {
            this.content.proRelLayout.setVisibility(View.VISIBLE);
            this.content.progressBar.setVisibility(View.VISIBLE);
            this.content.loadMore();
        }

        // An empty title URL hides the original-text button and a non-empty one shows it. A null
        // URL leaves it unchanged.
        if ("".equals(this.content.infoList.get(position).getVc_infotitleurl())) {
            this.content.oriTextButton
                    .setVisibility(View.GONE);
        } else if (this.content.infoList.get(position).getVc_infotitleurl() != null) {
            this.content.oriTextButton
                    .setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Once an offset is recorded it is kept, so later scroll events cannot bring it back to 0
        // before the idle state.
        if (this.scrollOffset == 0) {
            this.scrollOffset = Math.max(this.scrollOffset, arg2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == 0) {
            // Idle at item 0 with no offset seen means a swipe toward an earlier page that did not
            // move. The toast then says this is the first page, or that there is only one article
            // when the pager has a single child view.
            if ((this.scrollOffset == 0)
                    && (this.content.viewPager.getCurrentItem() == 0)) {
                if (this.content.viewPager.getChildCount() != 1) {
                    Toast.makeText(this.content, "第一页", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(this.content, "只有一篇文章",
                            Toast.LENGTH_SHORT).show();
                }
            }
            this.scrollOffset = 0;
        }
    }

}
