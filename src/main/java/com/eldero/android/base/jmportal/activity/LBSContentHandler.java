/*
 * Main-thread handler for LBSContent. Message 1, sent by CollectClickListener after an insert,
 * shows the pressed collect icon and marks the current article collected. Message 456 fetches
 * articles from infoListService, appends them to the pager's list and hides the progress views.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldero.jnszf.jmportal.activity.R;

class LBSContentHandler extends Handler {

    final LBSContent content;

    LBSContentHandler(LBSContent content) {
        this.content = content;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            this.content.collectButton.setImageResource(R.drawable.article_collect_press);
            this.content.infoList.get(this.content.viewPager.getCurrentItem()).setB_isCollect(true);
        } else if (message.what == 456) {
            // Always requests from offset 0 with pageNum and "r".
            this.content.tempList = this.content.infoListService.getInfoList(this.content.resids, 0, this.content.pageNum, "r");
            if ((this.content.tempList != null) && (this.content.tempList.size() > 0)) {
                for (int i = 0; i < this.content.tempList.size(); i++) {
                    // loadedFlags gets one false per new article, so it stays index-aligned with
                    // infoList, which LBSPageChangeListener reads by pager position.
                    this.content.loadedFlags.add(false);
                }
                this.content.infoList.addAll(this.content.tempList);
                this.content.pagerAdapter.notifyDataSetChanged();
                this.content.totalCount = this.content.infoList.size();
                this.content.extraCount = this.content.tempList.size();
                // Inside this block tempList is non-empty, so extraCount is above 0 and
                // isFirstLoad ends up true.
                if (this.content.extraCount == 0) {
                    this.content.isFirstLoad = false;
                } else {
                    this.content.isFirstLoad = true;
                }
            }
            this.content.proRelLayout.setVisibility(View.GONE);
            this.content.progressBar.setVisibility(View.GONE);
            // canLoadMore becomes true whether or not any articles came back, so reaching the last
            // page again triggers another load.
            this.content.canLoadMore = true;
        }
        super.handleMessage(message);
    }
}
