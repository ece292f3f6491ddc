/*
 * Handles splash-screen messages on the UI thread. Message 123 loads the stored splash image paths
 * and sets hasImages. Message 456 opens HometabActivity and closes the splash, but only while
 * canExit is still true.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

    final Splash splash;

    SplashHandler(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        if (msg.what == 123) {
            splash.splashImages = splash.splashService.getsplashImages();
            splash.hasImages = true;
        } else if (msg.what == 456) {
            Intent intent = new Intent();
            if (splash.canExit) { // 主页
                if (!splash.firstLaunch) {
                    intent.setClass(splash, HometabActivity.class);
                } else {
                    intent.setClass(splash, HometabActivity.class);
                }
                splash.startActivity(intent);
                splash.finish();
            }
        }
        super.handleMessage(msg);
    }
}
