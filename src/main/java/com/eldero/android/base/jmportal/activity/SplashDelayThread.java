/*
 * Starts the automatic exit from the splash screen. After sleeping 18000 ms it sends message 456
 * to SplashHandler. If interrupted, it prints the stack trace and sends nothing.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Message;

class SplashDelayThread extends Thread {

    final Splash splash;

    SplashDelayThread(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(18000);
            Message msg = new Message();
            msg.what = 456;
            splash.imageHandler.sendMessage(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
