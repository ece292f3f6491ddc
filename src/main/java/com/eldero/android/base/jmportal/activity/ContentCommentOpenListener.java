/*
 * Opens the comment flow for the article on the current pager page, passing its title as
 * infotitle. The static ContentService.commentNum picks the target: "0" goes straight to the
 * ContentCommentary form, and any other value, null included, goes to ContentCommentList. The
 * activity is started for a result with request code 0.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.model.blf.ContentService;

//添加评论事件按钮
class ContentCommentOpenListener implements View.OnClickListener {

    final Content content;

    ContentCommentOpenListener(Content content) {
        super();
        this.content = content;

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("infotitle", content.infoList
                .get(content.viewPager.getCurrentItem()).getVc_infotitle());
        System.out
                .println("查看本文章的title是不是匹配===========>" + content.infoList
                        .get(content.viewPager.getCurrentItem())
                        .getVc_infotitle());
        if ("0".equals(ContentService.commentNum)) {
            intent.setClass(content, ContentCommentary.class);
        } else {
            intent.setClass(content, ContentCommentList.class);
        }
        content.startActivityForResult(intent, 0);
    }
}
