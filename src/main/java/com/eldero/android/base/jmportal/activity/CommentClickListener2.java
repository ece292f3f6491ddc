/*
 * Opens CommentList for the article at the pager's current position in LBSContent, passing that
 * article's id as "comment_id"; startActivity is used, so no result comes back.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class CommentClickListener2 implements View.OnClickListener {

    final LBSContent content;

    CommentClickListener2(LBSContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("comment_id", this.content.infoList
                .get(this.content.viewPager.getCurrentItem()).getI_id());
        intent.setClass(this.content, CommentList.class);
        this.content.startActivity(intent);

    }

}
