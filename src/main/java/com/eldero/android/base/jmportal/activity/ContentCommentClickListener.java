/*
 * Opens the CommentList screen for the article on the current pager page, passing that article's
 * id as the comment_id extra.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class ContentCommentClickListener implements View.OnClickListener {

    final Content content;

    ContentCommentClickListener(Content content) {
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("comment_id",
                content.infoList
                        .get(content.viewPager
                                .getCurrentItem())
                        .getI_id());
        // Started without asking for a result, so Content gets nothing back when the list closes.
        intent.setClass(content, CommentList.class);
        content.startActivity(intent);
    }
}
