package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.model.blf.ContentService;

/**
 * Opens comments for the current article and passes its title. When the static
 * ContentService.commentNum is "0" it opens ContentCommentary, and otherwise it opens
 * ContentCommentList.
 */
class MainsearchContentCommentClickListener implements View.OnClickListener {
    final MainsearchContent content;

    MainsearchContentCommentClickListener(MainsearchContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("infotitle", content.entities.get(content.contentPager.getCurrentItem()).getTitle());
        // The literal is compared against the count, so a null count also leads to the comment
        // list.
        if ("0".equals(ContentService.commentNum)) {
            intent.setClass(content, ContentCommentary.class);
        } else {
            intent.setClass(content, ContentCommentList.class);
        }
        content.startActivityForResult(intent, 0);
    }
}
