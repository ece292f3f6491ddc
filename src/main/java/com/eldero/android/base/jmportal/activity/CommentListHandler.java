/*
 * Applies the result of a CommentList fetch on the thread that owns this handler, keyed by message
 * code 456 or 123. Which branches run depends on the requesting and loadingMore flags that the
 * activity sets before fetching. loadingMore is cleared under both codes, but requesting is
 * cleared only under 456.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;

import com.eldero.model.dataparser.ParserGuanFangWeibo;

//异步处理器
class CommentListHandler extends Handler {


    final CommentList commentList;

    CommentListHandler(CommentList commentlist) {
        commentList = commentlist;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 456) {
            commentList.noMoreData = ParserGuanFangWeibo.havenext;
            if (commentList.requesting) {
                commentList.listView.onRefreshComplete();
                commentList.refreshData();
                commentList.requesting = false;
            }
            if (commentList.loadingMore) {
                commentList.appendComments();
                commentList.loadingMore = false;
            }
        }
        // Code 123 ends the pull-to-refresh animation without calling refreshData, and it leaves
        // requesting set.
        if (message.what == 123) {
            if (commentList.requesting) {
                commentList.listView.onRefreshComplete();
            }
            if (commentList.loadingMore) {
                commentList.appendComments();
                commentList.loadingMore = false;
            }
        }

        super.handleMessage(message);
    }


}
