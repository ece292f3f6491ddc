/*
 * Advances one frame of a stepped zoom, started by zoomIn, zoomOut or a double tap, on the GL
 * thread. StreetRenderer queues a fresh instance after each drawn frame while the shared
 * DecelState's progress is below its total. Each run adds the magnitude of the eased delta to
 * progress, and that sum is what ends the zoom.
 */
package com.tencent.street;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

final class DecelAnimationAction implements StreetRenderer.GlTask {
    final StreetRenderer renderer;
    private final StreetRenderer.DecelState state;

    DecelAnimationAction(StreetRenderer streetRenderer, StreetRenderer.DecelState decelState) {
        this.renderer = streetRenderer;
        this.state = decelState;
    }

    @Override // com.tencent.street.StreetRenderer.GlTask
    public final void apply(GL10 gl10) {
        double delta = Easing.ease(System.currentTimeMillis() - this.state.startTime, 0.0f, this.state.step, 300L);
        this.state.progress = (float) (this.state.progress + Math.abs(delta));
        // Read once: the UI thread may clear it while this runs on the GL thread.
        PointF center = this.renderer.zoomCenter;
        if (center != null) {
            Camera.getInstance().zoomAt(gl10, (float) delta, center.x, center.y);
        } else {
            Camera.getInstance().zoom(gl10, (float) delta);
        }
    }
}
