/*
 * A panorama tile mesh whose image arrives through LoadCallback and is drawn as an OpenGL texture.
 * A loader decodes a stream or bytes into a Bitmap, which setBitmap stores under a lock.
 * uploadTexture, called with a GL10, turns that Bitmap into a texture, caches its id in
 * TextureCache under a key built from the tile key, position and zoom, frees the Bitmap and draws.
 * drawTile instead draws with a texture id the caller already holds.
 */
package com.tencent.street;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.InputStream;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Tile extends GlShape implements LoadCallback {

    private String key;
    private FloatBuffer texCoordBuffer2;
    private FloatBuffer normalBuffer;
    private Bitmap bitmap;
    /**
     * A zero-length array used only as the monitor for bitmap and loaded.
     */
    private byte[] lock;
    /**
     * When true, uploadTexture returns without drawing. Only markLoaded sets it, and setBitmap and
     * onLoadError clear it.
     */
    private boolean loaded;
    private Point position;
    private int zoom;


    public Tile(String key, float[] vertices, short[] indices, float[] texCoords2, float[] normals, Point position, int zoom) {
        this.key = key;
        this.position = position;
        this.zoom = zoom;
        // texCoords2 becomes the buffer drawTile binds, while normals become the
        // texture-coordinate buffer that uploadTexture binds.
        this.texCoordBuffer2 = Buffers.toFloatBuffer(texCoords2);
        this.normalBuffer = Buffers.toFloatBuffer(normals);
        this.lock = new byte[0];
        super.setVertices(vertices);
        super.setIndices(indices);
    }

    public final boolean getLoaded() {
        return this.loaded;
    }

    public final void markLoaded() {
        this.loaded = true;
    }

    public final int getX() {
        return position.x;
    }

    public final int getY() {
        return position.y;
    }

    public final int getZoom() {
        return zoom;
    }

    /**
     * A null Bitmap from a failed decode still replaces the stored one and still posts the event;
     * only the return value reports the failure.
     */
    private boolean setBitmap(Bitmap bitmap) {
        boolean result = false;
        StringBuilder sb = new StringBuilder();
        sb.append("loadTileWithLock").append(position.x).append(",").append(position.y);
        synchronized(lock) {
            this.bitmap = bitmap;
            loaded = false;
        }

        EventBus.getInstance().post(20);
        if(bitmap != null) {
            result = true;
        }
        return result;
    }

    @Override
    public final boolean loadStream(InputStream stream) {
        return setBitmap(BitmapUtils.decodeStream(stream));
    }

    @Override
    public final boolean loadBytes(byte[] bytes) {
        return setBitmap(BitmapUtils.decodeBytes(bytes));
    }

    @Override
    public final void onLoadError(Exception e) {
        loaded = false;
    }

    public final boolean uploadTexture(GL10 gl, TextureCache cache) {
        boolean handled = false;
        int texId;
        synchronized(lock) {
            if(loaded) {
                return handled;
            }
            String cacheKey;
            StringBuilder sb = new StringBuilder();
            sb.append("tile:").append(key);
            sb.append(",").append(position.x);
            sb.append(",").append(position.y);
            sb.append(",").append(zoom);
            // For key "a" at position (3,1) and zoom 2, this is "tile:a,3,1,2".
            cacheKey = sb.toString();

            StringBuilder sbd = new StringBuilder();
            sbd.append("handleTexture").append(position.x).append(",").append(position.y);
            texId = cache.get(cacheKey);
            // On a miss, the Bitmap is uploaded and cached, then recycled and dropped, so later
            // calls reach the texture only through the cache.
            if(texId == 0) {
                if(bitmap == null) {
                    return handled;
                }
                texId = BitmapUtils.createTexture(gl, bitmap);
                cache.put(cacheKey, texId);
                bitmap.recycle();
                bitmap = null;
            }
        }

        // Drawing happens outside the lock, and true is returned only when a texture was drawn.
        if(texId != 0) {
            this.setTexCoordBuffer(normalBuffer);
            super.drawTextured(gl, texId);
            handled = true;
        }
        return handled;
    }

    public final void drawTile(GL10 gl, int textureId) {
        // A zero id draws nothing here, unlike drawTextured, which draws untextured when given
        // zero.
        if(textureId != 0) {
            this.setTexCoordBuffer(texCoordBuffer2);
            super.drawTextured(gl, textureId);
        }
    }

    public final boolean intersectsTile(float[][] planes) {
        return super.intersectsPlanes(planes);
    }

    @Override
    public final int hashCode() {
        // The hash comes from toString, such as "2_3_1" for zoom 2 at (3,1); the tile key is not
        // part of it.
        return this.toString().hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(zoom).append("_").append(position.x).append("_").append(position.y);
        return sb.toString();
    }
}
