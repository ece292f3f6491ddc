package com.tencent.street;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

final class ZoomAction implements StreetRenderer.GlTask {
    final StreetRenderer renderer;
    private final float delta;

    ZoomAction(StreetRenderer sr, float f) {
        this.renderer = sr;
        this.delta = f;
    }

    @Override // com.tencent.street.StreetRenderer.GlTask
    public final void apply(GL10 gl) {
        // The anchor is read when the task runs, so it uses the latest pinch midpoint, or the
        // default zoom once the pinch ends.
        // Read once: the UI thread may clear it while this runs on the GL thread.
        PointF center = this.renderer.zoomCenter;
        if (center != null) {
            Camera.getInstance().zoomAt(gl, this.delta, center.x, center.y);
        } else {
            Camera.getInstance().zoom(gl, this.delta);
        }
    }
}
