package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns with RESULT_OK, passing the whole list, pageNum as "count" and the current position.
 * Note that "count" carries pageNum, not the list size.
 */
class BackResultClickListener implements View.OnClickListener {

    final LBSContent content;

    BackResultClickListener(LBSContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("result", "readok");
        intent.putExtra("infolist", this.content.infoList);
        intent.putExtra("count", this.content.pageNum);
        intent.putExtra("position", this.content.position);
        this.content.setResult(Activity.RESULT_OK, intent);
        this.content.finish();
    }

}
