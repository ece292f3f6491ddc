/*
 * Computes the combined size of three cache folders on a background thread and hands it to the
 * Setting screen. Any missing folder is created first, so each size is measured on a folder that
 * exists. The total goes into setting.cacheSize, and then message 0x001 tells setting.cacheHandler
 * to show it.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Message;

import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;

import java.io.File;
import java.text.DecimalFormat;

class CacheSizeThread extends Thread {

    final Setting setting;

    CacheSizeThread(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        // The format is set before the message is sent, so SettingCacheHandler always has a
        // formatter ready when it formats cacheSize.
        this.setting.sizeFormat = new DecimalFormat("#,##0.00");
        File filePic = new File(AppConfig.homePicDir);
        if (!filePic.exists()) {
            filePic.mkdirs();
        }
        double SizePic = CacheUtils.getFolderSize(filePic);
        // 栏目内容
        File fileCL = new File(AppConfig.articleDir);
        if (!fileCL.exists())
            fileCL.mkdirs();
        double SizeCL = CacheUtils.getFolderSize(fileCL);
        // 信息资源图片
        File Res = new File(AppConfig.respicDir);
        if (!Res.exists())
            Res.mkdirs();
        double SizeRes = CacheUtils.getFolderSize(Res);
        this.setting.cacheSize = SizePic + SizeCL + SizeRes;// 获取文件大小
        Message message = new Message();
        message.what = 0x001;
        this.setting.cacheHandler.sendMessage(message);
    }
}
