/*
 * Handles the Setting screen's cache messages on the UI thread. Message 789 dismisses the clearing
 * dialog and starts a new size measurement. Message 0x001 shows the size that CacheSizeThread
 * stored.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;

class SettingCacheHandler extends Handler {

    final Setting setting;

    SettingCacheHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what == 789) {
            setting.progressDialog.dismiss();
            this.setting.loadCacheSize();
        } else if (msg.what == 0x001) {
            // Example: 1234.5 shows "1,234.50MB". 0.5 is below 1, so it is multiplied by 1024 and
            // shows "512.00KB".
            if (setting.cacheSize >= 1) {
                setting.cacheSizeLabel = setting.sizeFormat.format(setting.cacheSize);
                setting.cacheSizeText.setText(setting.cacheSizeLabel + "MB");
            } else {
                setting.cacheSizeLabel = setting.sizeFormat.format(setting.cacheSize * 1024);
                setting.cacheSizeText.setText(setting.cacheSizeLabel + "KB");
            }
        }
    }
}
