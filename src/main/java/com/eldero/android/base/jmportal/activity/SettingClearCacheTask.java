package com.eldero.android.base.jmportal.activity;

import java.util.TimerTask;

class SettingClearCacheTask extends TimerTask {

    final SettingClearCacheClickListener task;

    SettingClearCacheTask(SettingClearCacheClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so clearCache runs off the UI thread.
        this.task.setting.clearCache();
    }
}
