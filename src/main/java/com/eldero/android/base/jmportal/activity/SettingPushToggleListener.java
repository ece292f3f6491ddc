/*
 * Toggles push notifications on the Setting screen. The button image, the pushEnabled field and
 * the "PushOrNo" preference change together. The push service is stopped or resumed to match.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.eldero.jnszf.jmportal.activity.R;

class SettingPushToggleListener implements View.OnClickListener {

    final Setting setting;

    SettingPushToggleListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // The view stays unclickable until the branch below has finished, then it is made
        // clickable again.
        v.setClickable(false);
        if (setting.pushEnabled) {
            setting.pushButton.setBackgroundResource(R.drawable.pushclose);
            setting.pushEnabled = false;
            // commit writes the preference synchronously, so the saved value is in place before
            // the push service is stopped.
            setting.appPreferences.edit().putBoolean("PushOrNo", setting.pushEnabled).commit();
            // 停止接收推送
            JPushInterface.stopPush(setting.getApplicationContext());
        } else {
            // When enabling, the push service is resumed before the UI and the preference are
            // updated.
            JPushInterface.setDebugMode(false);
            JPushInterface.resumePush(setting.getApplicationContext());
            setting.pushButton.setBackgroundResource(R.drawable.pushopen);
            setting.pushEnabled = true;
            setting.appPreferences.edit().putBoolean("PushOrNo", setting.pushEnabled).commit();
        }
        v.setClickable(true);
    }
}
