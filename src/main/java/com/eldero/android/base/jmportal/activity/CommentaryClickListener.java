/*
 * Opens a comment screen for the article currently shown in LBSContent, passing its title as
 * "infotitle" and starting it for a result with request code 0.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.model.blf.ContentService;

class CommentaryClickListener implements View.OnClickListener {

    final LBSContent content;

    CommentaryClickListener(LBSContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent();
        i.putExtra("infotitle", this.content.infoList.get(this.content.viewPager.getCurrentItem()).getVc_infotitle());
        System.out.println("查看本文章的title是不是匹配===========>"+this.content.infoList.get(this.content.viewPager.getCurrentItem()).getVc_infotitle());
        // The static ContentService.commentNum picks the target: exactly "0" opens
        // ContentCommentary, and any other value, null included, opens ContentCommentList.
        if ("0".equals(ContentService.commentNum)) {
            i.setClass(this.content, ContentCommentary.class);
        } else {
            i.setClass(this.content, ContentCommentList.class);
        }
        this.content.startActivityForResult(i, 0);
    }
}
