/*
 * Runs on the GL thread when a scene transition ends: it finishes the scene model, reapplies the
 * camera projection, trims footholds and sends event 2, in that order.
 */
package com.tencent.street;

import javax.microedition.khronos.opengles.GL10;

final class ResumeSceneAction implements StreetRenderer.GlTask {
    final StreetRenderer renderer;

    ResumeSceneAction(StreetRenderer sr) {
        this.renderer = sr;
    }

    @Override // com.tencent.street.StreetRenderer.GlTask
    public final void apply(GL10 gl) {
        this.renderer.sceneModel.finish(gl);
        Camera.getInstance().applyProjection(gl);
        StreetManager.getInstance().trimFootholds();
        EventSender.send(2);
    }
}
