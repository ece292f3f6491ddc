/*
 * Opens the current article's title URL with an ACTION_VIEW intent, so the system picks an app to
 * show it. A null or empty URL does nothing.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

//跳转链接按钮事件监听器
class ContentLinkClickListener implements View.OnClickListener {

    final Content content;

    ContentLinkClickListener(Content content) {
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        String s = (content.infoList.get(content.viewPager.getCurrentItem()))
                .getVc_infotitleurl();
        if (s != null && s.length() > 0 && !"".equals(s)) {
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            content.startActivity(intent);
        }
    }
}
