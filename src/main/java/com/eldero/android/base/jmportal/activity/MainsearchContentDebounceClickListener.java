package com.eldero.android.base.jmportal.activity;

import android.view.View;

/**
 * Shares the current article through shareArticle(false, null). The time of the last accepted
 * click is kept so that rapid repeats are dropped.
 */
class MainsearchContentDebounceClickListener implements View.OnClickListener {
    final MainsearchContent content;
    long lastClickTime = 0;
    long now;

    MainsearchContentDebounceClickListener(MainsearchContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        now = System.currentTimeMillis();
        // Ignore clicks within 800 ms of the last accepted one
        if (now - lastClickTime >= 800L) {
            lastClickTime = now;
            content.shareArticle(false, null);
        }
    }
}
