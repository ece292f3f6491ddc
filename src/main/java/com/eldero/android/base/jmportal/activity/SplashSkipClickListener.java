/*
 * Leaves the splash screen when the skip button is clicked. It clears canExit so the delayed
 * message does nothing, then opens HometabActivity and finishes.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {

    final Splash splash;

    SplashSkipClickListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        splash.canExit = false;
        if (splash.firstLaunch) {
            intent.setClass(splash, HometabActivity.class);
        } else {
            intent.setClass(splash, HometabActivity.class);
        }
        splash.startActivity(intent);
        splash.finish();
    }
}
