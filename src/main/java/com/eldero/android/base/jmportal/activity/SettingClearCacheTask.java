package com.eldero.android.base.jmportal.activity;

import java.util.Timer;
import java.util.TimerTask;

class SettingClearCacheTask extends TimerTask {

    final SettingClearCacheClickListener task;
    private final Timer timer;

    SettingClearCacheTask(SettingClearCacheClickListener task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so clearCache runs off the UI thread.
        this.task.setting.clearCache();
        // The task runs once, so its Timer thread is ended here.
        this.timer.cancel();
    }
}
