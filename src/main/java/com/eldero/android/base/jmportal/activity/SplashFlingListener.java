/*
 * Leaves the splash screen on a fast right-to-left fling. The horizontal travel must exceed
 * Splash.splashWidth and the horizontal speed must exceed Splash.splashHeight. Both firstLaunch
 * branches open HometabActivity.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SplashFlingListener extends GestureDetector.SimpleOnGestureListener {

    final Splash splash;

    SplashFlingListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (e1.getX() - e2.getX() > Splash.splashWidth
                && Math.abs(velocityX) > Splash.splashHeight) {
            Intent intent = new Intent();
            // canExit is cleared so the delayed 456 message from SplashDelayThread does not start
            // the home screen a second time.
            splash.canExit = false;
            if (!splash.firstLaunch) {
                intent.setClass(splash, HometabActivity.class);
            } else {
                intent.setClass(splash, HometabActivity.class);
            }
            splash.startActivity(intent);
            splash.finish();
        }
        return false;
    }
}
