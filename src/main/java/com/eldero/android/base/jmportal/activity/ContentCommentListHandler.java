/*
 * Updates the ContentCommentList screen after a page of comments has been parsed, when it receives
 * code 123. Any other code shows a count of zero.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldero.platform.util.NetworkUtils;

class ContentCommentListHandler extends Handler {


    final ContentCommentList commentList;

    ContentCommentListHandler(ContentCommentList commentlist) {
        commentList = commentlist;

    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 123) {
            // While a further page is loading, only the existing adapter is redrawn. For the first
            // page, a new adapter is built over commentList and attached.
            if (commentList.loading) {
                commentList.adapter.notifyDataSetChanged();

            } else {
                commentList.adapter = commentList.new ContentCommentAdapter(commentList.commentList);
                commentList.listView.setAdapter(commentList.adapter);

            }
            // The footer that offers more comments appears only when the server reported nextPage
            // as "true" and the network is up.
            if ("true".equals(commentList.nextPage) && NetworkUtils.isNetworkAvailable(commentList)) {
                commentList.listView.addFooterView(commentList.footView);
            } else {
                commentList.listView.removeFooterView(commentList.footView);
            }
            commentList.commentNumView.setText("(" + commentList.totalComment + ")");
            // Sets the footer back to its idle text after a load-more spinner.
            commentList.footTextView.setVisibility(View.VISIBLE);
            commentList.footProgressBar.setVisibility(View.INVISIBLE);
        } else {
            commentList.commentNumView.setText("(0)");
        }
    }


}
