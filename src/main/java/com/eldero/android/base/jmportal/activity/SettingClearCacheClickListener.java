/*
 * Starts cache clearing after a click. It shows a cancelable, indeterminate progress dialog and
 * then schedules SettingClearCacheTask on a new Timer. The task calls clearCache after 5000 ms.
 * SettingCacheHandler dismisses the dialog on message 789.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.ProgressDialog;
import android.view.View;

import java.util.Timer;

class SettingClearCacheClickListener implements View.OnClickListener {

    final Setting setting;

    SettingClearCacheClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        this.setting.progressDialog = ProgressDialog.show(this.setting,
                "", "正在清空缓存",
                true, true); // 显示进度条
        Timer timer = new Timer();
        timer.schedule(new SettingClearCacheTask(this, timer), 5000);
    }
}
