package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Closes the content screen with RESULT_OK and hands the "readok" marker, the entity list
 * (including pages loaded here) and the current page count back to the starting activity.
 */
class MainsearchContentReturnClickListener implements View.OnClickListener {
    final MainsearchContent content;

    MainsearchContentReturnClickListener(MainsearchContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("result", "readok");
        intent.putExtra("infolist", content.entities);
        intent.putExtra("count", content.count);
        content.setResult(Activity.RESULT_OK, intent);
        content.finish();
    }
}
