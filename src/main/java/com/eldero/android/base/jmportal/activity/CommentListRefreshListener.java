/*
 * Connects the list's pull-to-refresh gesture to CommentList, whose refreshComments runs each time
 * the user pulls down.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.platform.component.view.PushRefreshListView;

//下拉刷新监听，刷新评论列表
class CommentListRefreshListener implements PushRefreshListView.OnRefreshListener {
    final CommentList commentList;

    CommentListRefreshListener(CommentList commentlist) {
        commentList = commentlist;
    }

    @Override
    public void onRefresh() {
        commentList.refreshComments();
    }
}
