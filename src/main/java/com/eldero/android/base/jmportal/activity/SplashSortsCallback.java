/*
 * Receives the push-category response. On success it stores the parsed categories and registers
 * them with the push service as tags. It acts only when newsign is 6 and the trimmed body is not
 * "outime". Failures are ignored.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.eldero.appcore.StringUtils;
import com.eldero.model.blf.MessageCenterService;
import com.eldero.model.dataparser.ParserPushSorts;
import com.eldero.platform.util.HttpCallback;

import java.util.LinkedHashSet;

class SplashSortsCallback implements HttpCallback {

    final Splash splash;

    SplashSortsCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onSuccess(Bundle data, int newsign) {
        String json = StringUtils.trimOrDefault(data
                .getString("json_data"));
        if (!"outime".equals(json) && newsign == 6) {
            // 解析推送分类并设置为推送标签
            ParserPushSorts.parserSorts(json, splash);
            MessageCenterService mes = new MessageCenterService();
            // Read back after parsing, so the tag set reflects the sorts just stored.
            LinkedHashSet<String> typesSet = mes.getSortHashSet(splash);
            // A null alias is passed, so only the tags are set.
            JPushInterface.setAliasAndTags(splash, null, typesSet);
        }

    }

    @Override
    public void onFail(Bundle data, int newsign) {

    }
}
