/*
 * Applies the camera projection on the GL thread; start() queues it so the projection is in place
 * before the next frame draws.
 */
package com.tencent.street;

import javax.microedition.khronos.opengles.GL10;

final class InitGlAction implements StreetRenderer.GlTask {
    final StreetRenderer renderer;

    InitGlAction(StreetRenderer streetRenderer) {
        this.renderer = streetRenderer;
    }

    @Override // com.tencent.street.StreetRenderer.GlTask
    public final void apply(GL10 gl10) {
        Camera.getInstance().applyProjection(gl10);
    }
}
