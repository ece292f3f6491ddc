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
        // Hides the footer text and shows the progress bar before loading.
        commentList.footText.setVisibility(View.GONE);
        commentList.footProgress.setVisibility(View.VISIBLE);
        commentList.loadMore();
    }
}
