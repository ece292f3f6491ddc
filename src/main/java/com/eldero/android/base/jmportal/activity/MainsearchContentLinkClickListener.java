package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the current page's article link through ACTION_VIEW in whatever app handles that URI. A
 * null or empty link does nothing.
 */
class MainsearchContentLinkClickListener implements View.OnClickListener {
    final MainsearchContent content;

    MainsearchContentLinkClickListener(MainsearchContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        String url = content.entities.get(content.contentPager.getCurrentItem()).getLink();
        if (!(url == null || url.length() <= 0 || "".equals(url))) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            content.startActivity(it);
        }
    }
}
