/*
 * Applies one frame of fling motion on the GL thread, turning the speeds stored in a shared
 * FlingState into eased yaw and pitch offsets for up to 500 ms after the fling began. An axis
 * whose speed is -1 is skipped, so FlingState.cancel stops both axes at once.
 */
package com.tencent.street;

import javax.microedition.khronos.opengles.GL10;

final class FlingAnimationAction implements StreetRenderer.GlTask {
    final StreetRenderer renderer;
    private final StreetRenderer.FlingState state;

    FlingAnimationAction(StreetRenderer streetRenderer, StreetRenderer.FlingState flingState) {
        this.renderer = streetRenderer;
        this.state = flingState;
    }

    @Override // com.tencent.street.StreetRenderer.GlTask
    public final void apply(GL10 gl10) {
        long elapsed = System.currentTimeMillis() - this.state.startTime;
        if (this.state.speedX != -1.0f) {
            double offset = Easing.ease(elapsed, this.state.speedX, -this.state.speedX, 500L);
            Camera.getInstance().addYaw(-(float) offset);
        }
        if (this.state.speedY != -1.0f) {
            double offset = Easing.ease(elapsed, this.state.speedY, -this.state.speedY, 500L);
            Camera.getInstance().addPitch(-(float) offset);
        }
    }
}
