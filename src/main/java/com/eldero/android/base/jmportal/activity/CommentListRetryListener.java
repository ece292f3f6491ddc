package com.eldero.android.base.jmportal.activity;

import android.view.View;

/**
 * Footer retry button that asks again for the next comment page.
 */
class CommentListRetryListener implements View.OnClickListener {

    final CommentList commentList;

    CommentListRetryListener(CommentList commentlist) {
        commentList = commentlist;
    }

    @Override
    public void onClick(View view) {
        // Hides the footer text (8 is View.GONE) and shows the progress bar (0 is View.VISIBLE)
        // before loading.
        commentList.footText.setVisibility(View.GONE);
        commentList.footProgress.setVisibility(View.VISIBLE);
        commentList.loadMore();
    }
}
