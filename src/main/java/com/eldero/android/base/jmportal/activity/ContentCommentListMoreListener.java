/*
 * Handles a tap on the footer that asks ContentCommentList for more comments. With no network it
 * only warns and removes the footer. With a network it advances pageNo, sets loading so the
 * handler redraws instead of rebuilding the adapter, swaps the footer text for a spinner and calls
 * checkSiteState.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.Toast;

import com.eldero.platform.util.NetworkUtils;

class ContentCommentListMoreListener implements View.OnClickListener {


    final ContentCommentList commentList;

    ContentCommentListMoreListener(ContentCommentList contentcommentlist) {
        commentList = contentcommentlist;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(commentList)) {
            Toast.makeText(commentList, "网络不通，无法请求更多评论",
                    Toast.LENGTH_SHORT).show();
            commentList.listView
                    .removeFooterView(commentList.footView);
        } else {
            commentList.pageNo++;
            commentList.loading = true;
            commentList.footTextView.setVisibility(View.INVISIBLE);
            commentList.footProgressBar.setVisibility(View.VISIBLE);
            commentList.checkSiteState();
        }

    }
}
