package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

import java.util.HashMap;

/**
 * Receives the result of a ShareSDK authorization for one platform and saves the credentials in
 * SharedPreferences. The platform name chooses which preferences file and keys are written. Only
 * the second branch then posts a pendingIndex message to the screen's handler, the code
 * ManagerBindHandler answers by rebuilding the adapter.
 */
class ManagerBindWeiboListener implements WeiboActionListener {
    final ManagerBind bind;
    private final AbstractWeibo weibo;
    private final String platformName;

    ManagerBindWeiboListener(ManagerBind bind, AbstractWeibo weibo, String platformName) {
        this.bind = bind;
        this.weibo = weibo;
        this.platformName = platformName;
    }

    @Override
    public void onComplete(AbstractWeibo arg0, int arg1, HashMap<String, Object> arg2) {
        // The token, expiry and secret are read from the weibo object given at construction, not
        // from the callback's own arguments.
        String AccessToken = weibo.getDb().getToken();
        String expires_in = String.valueOf(weibo.getDb().getExpiresIn());
        String oauth_token_secret = weibo.getDb().getTokenSecret();

        if (platformName.contains("Sina")) {
            SharedPreferences.Editor sina = bind.getSharedPreferences("sina", Context.MODE_PRIVATE).edit();
            sina.putString("sina_AccessToken", AccessToken);
            sina.putString("sina_expires_in", expires_in);
            sina.putLong("sina_bind_time", System.currentTimeMillis());
            // commit writes synchronously, so the values are stored before the callback returns.
            // This branch also records the bind time in milliseconds.
            sina.commit();
        } else if (platformName.contains("Tencent")) {
            SharedPreferences.Editor qweibo = bind.getSharedPreferences("qweibo", Context.MODE_PRIVATE).edit();
            qweibo.putString("oauth_token", AccessToken);
            qweibo.putString("oauth_token_secret", oauth_token_secret);
            qweibo.commit();

            Message msg = new Message();
            msg.what = bind.pendingIndex;
            bind.handler.sendMessage(msg);
        }

    }

    @Override
    public void onError(AbstractWeibo arg0, int arg1, Throwable arg2) {
        System.out.println("微博绑定失败的原因是========>" + arg2);
    }

    @Override
    public void onCancel(AbstractWeibo arg0, int arg1) {

    }
}
