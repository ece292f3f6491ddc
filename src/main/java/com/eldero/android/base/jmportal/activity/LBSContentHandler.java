package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldero.jnszf.jmportal.activity.R;

/**
 * 1 marks the current page's article as collected; 456 appends newly loaded articles.
 */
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
            // Always requests from offset 0 with pageSize and "r".
            this.content.newInfos = this.content.infoService.getInfoList(this.content.resIds, 0, this.content.pageSize, "r");
            if ((this.content.newInfos != null) && (this.content.newInfos.size() > 0)) {
                // Flags are appended before the articles, so loadedFlags keeps one entry per
                // infoList position.
                for (int i = 0; i < this.content.newInfos.size(); i++) {
                    this.content.loadedFlags.add(false);
                }
                this.content.infoList.addAll(this.content.newInfos);
                this.content.totalCount = this.content.infoList.size();
                this.content.newCount = this.content.newInfos.size();
                if (this.content.newCount == 0) {
                    this.content.hasMore = false;
                } else {
                    this.content.hasMore = true;
                }
            }
            // Progress is hidden and canLoadMore reset even when nothing new arrived, so reaching
            // the last page can trigger another load.
            this.content.progressLayout.setVisibility(View.GONE);
            this.content.progressBar.setVisibility(View.GONE);
            this.content.canLoadMore = true;
        }
        super.handleMessage(message);
    }
}
