/*
 * Handles the send button of ContentCommentary. With no network it shows the bad_net_warning
 * string as a short toast and sends nothing; otherwise it calls the activity's submitComment.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.platform.util.NetworkUtils;

//评论提交按钮事件
class ContentCommentarySubmitListener implements View.OnClickListener {

    final ContentCommentary commentary;

    ContentCommentarySubmitListener(ContentCommentary contentcommentary) {
        this.commentary = contentcommentary;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(commentary)) {
            Toast.makeText(commentary, commentary.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
        } else {
            commentary.submitComment();
        }
    }
}
