/*
 * Handles the back button of the Content article screen, and chooses what to do by the from value
 * the screen was opened with.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class ContentBackClickListener implements View.OnClickListener {

    final Content content;

    ContentBackClickListener(Content content) {
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        // Opened from a push message while the app is already started: the screen simply finishes.
        if (content.from.equals("infoPushContent") && Splash.appStarted) {
            content.finish();
        } else if (content.from.equals("infoPushContent") && !Splash.appStarted) {
            // Opened from a push message before the app has started: HometabActivity is launched
            // before finishing, so the home screen replaces this one.
            Intent intent = new Intent(content, HometabActivity.class);
            content.startActivity(intent);
            content.finish();
        } else {
            // Any other source returns the list, count and position to the caller under result
            // code 33.
            Intent intent = new Intent();
            intent.putExtra("result", "readok");
            intent.putExtra("infolist", content.infoList);
            intent.putExtra("count", content.count);
            intent.putExtra("position", content.position);
            content.setResult(33, intent);
            content.finish();
        }

    }
}
