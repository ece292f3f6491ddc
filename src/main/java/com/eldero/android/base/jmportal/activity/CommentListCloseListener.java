/*
 * Closes the CommentList screen it was built with each time the clicked view fires, by finishing
 * that activity.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

//标题栏关闭按钮事件监听器
class CommentListCloseListener implements View.OnClickListener {

    final CommentList commentList;

    CommentListCloseListener(CommentList commentlist) {
        commentList = commentlist;
    }

    @Override
    public void onClick(View view) {
        commentList.finish();
    }
}
