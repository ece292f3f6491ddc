/*
 * Carries a foothold and its texture cache from event 13 to the GL thread, where both are handed
 * to Foothold.renderIfLoaded; StreetRenderer queues it and then requests a frame so it runs.
 */
package com.tencent.street;

import javax.microedition.khronos.opengles.GL10;

final class LoadSceneAction implements StreetRenderer.GlTask {
    final StreetRenderer renderer;
    private final Foothold foothold;
    private final TextureCache textureCache;

    LoadSceneAction(StreetRenderer sr, Foothold foothold, TextureCache textureCache) {
        this.renderer = sr;
        this.foothold = foothold;
        this.textureCache = textureCache;
    }

    @Override // com.tencent.street.StreetRenderer.GlTask
    public final void apply(GL10 gl) {
        this.foothold.renderIfLoaded(gl, this.textureCache);
    }
}
