/*
 * Shows a Bitmap carried in msg.obj in the street image view. Any other object type makes the cast
 * throw.
 */
package com.eldero.android.base.jmportal.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class StreetViewImageHandler extends Handler {

    final StreetView view;

    StreetViewImageHandler(StreetView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bmp = (Bitmap) msg.obj;
        this.view.streetImage.setImageBitmap(bmp);
    }
}
