/*
 * Appends another batch of items to the content pager when message 456 arrives. The fetch through
 * infoService runs on this handler's thread. It starts at 0 and asks for count items of kind "r".
 * Each new item gets one false entry in readFlags, so readFlags stays index-aligned with infos;
 * ScenePageChangeListener reads it by page position. The adapter refresh, hiding the progress
 * views and re-arming hasMore happen even when the fetch returns null or nothing.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SceneLoadHandler extends Handler {

    final SceneModelContent content;

    SceneLoadHandler(SceneModelContent content) {
        this.content = content;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 456) {
            content.moreInfos = content.infoService.getInfoList(content.resIds, 0,
                    content.count, "r");
            if (content.moreInfos != null && content.moreInfos.size() > 0) {
                for (int i = 0; i < content.moreInfos.size(); i++) {
                    content.readFlags.add(false);
                }
                content.infos.addAll(content.moreInfos);
                content.totalSize = content.infos.size();// 新的数据条数

                // unusedN holds the size of this batch, while totalSize counts every item loaded
                // so far.
                content.unusedN = content.moreInfos.size();// 本次加载的数据条数
                if (content.unusedN == 0) {
                    content.isFirst = false;
                } else {
                    content.isFirst = true;
                }
            }
            content.pagerAdapter.notifyDataSetChanged();
            content.proRelLayout.setVisibility(View.GONE);
            content.progressBar.setVisibility(View.GONE);
            content.hasMore = true;
        }
        super.handleMessage(msg);
    }
}
