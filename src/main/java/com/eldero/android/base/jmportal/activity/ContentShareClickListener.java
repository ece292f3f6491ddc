/*
 * Opens sharing for the current article through Content.share, and initialises the ShareSDK weibo
 * module on every tap. A tap within 800 ms of the last accepted one is dropped, and only accepted
 * taps move lastClickTime.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

import cn.sharesdk.framework.AbstractWeibo;

//文章分享
class ContentShareClickListener implements View.OnClickListener {

    final Content content;
    long clickTime;
    long lastClickTime;

    ContentShareClickListener(Content content) {
        this.content = content;
        lastClickTime = 0L;
    }

    @Override
    public void onClick(View view) {
        AbstractWeibo.initSDK(content);
        //快速点击
        clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime) >= 800) {
            lastClickTime = clickTime;
            content.share(false, null);
        }
    }
}
