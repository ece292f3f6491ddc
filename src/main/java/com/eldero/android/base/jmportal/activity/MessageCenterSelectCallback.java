/*
 * Handles the reply to the message-category request. The json_data text is trimmed and printed;
 * unless it equals "outime" or the request code is not 6, it is parsed into categories before
 * MessageCenterSelect redraws its adapter.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Bundle;

import com.eldero.appcore.StringUtils;
import com.eldero.model.dataparser.ParserPushSorts;
import com.eldero.platform.util.HttpCallback;

class MessageCenterSelectCallback implements HttpCallback {
    final MessageCenterSelect select;

    MessageCenterSelectCallback(final MessageCenterSelect messageCenterSelect) {
        select = messageCenterSelect;
    }

    @Override
    public void onSuccess(Bundle bundle, int requestCode) {
        final String newjson = StringUtils.trimOrDefault(bundle.getString("json_data"));

        System.out.println(newjson);
        if (!"outime".equals(newjson) && requestCode == 6) {
            // 更新类别.然后更新界面
            ParserPushSorts.parserSorts(newjson, MessageCenterSelect.activityContext);
            select.refreshAdapter();
        }
    }

    /**
     * Failures are ignored, so the categories already on screen stay as they were.
     */
    @Override
    public void onFail(Bundle arg0, int arg1) {
    }
}
