/*
 * Abandons the comment: it returns result code 1 with the unchanged launching intent and closes
 * ContentCommentary, using the same code that a successful submit returns.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

//中断发表评论
class ContentCommentaryFinishListener implements View.OnClickListener {

    final ContentCommentary commentary;

    ContentCommentaryFinishListener(ContentCommentary contentcommentary) {
        this.commentary = contentcommentary;
    }


    @Override
    public void onClick(View view) {
        commentary.setResult(1, commentary.getIntent());
        commentary.finish();
    }
}
