/*
 * Maps string keys to OpenGL texture ids and evicts the oldest entries once more than 150 are
 * held. Evicted ids are not deleted at once: put queues them in a direct IntBuffer, and
 * deleteTextures, which needs a GL10, later deletes the whole queue in one call. rebuild queues
 * and deletes every held id and empties the cache.
 */
package com.tencent.street;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

public final class TextureCache {

    /**
     * Holds insertion order for eviction. A repeated key is appended again, while the map keeps
     * only its newest id.
     */
    private ArrayList<String> keys = new ArrayList();
    private Hashtable<String, Integer> indexMap = new Hashtable();
    private int capacity;
    private int size = 0;
    private IntBuffer textureIds;
    private int pendingDeletes;

    public TextureCache() {
        this((byte)0);
    }

    public TextureCache(byte unused) {
        this.capacity = 150;
        // 600 bytes hold 150 ints, one per cached entry.
        ByteBuffer buffer = ByteBuffer.allocateDirect(600);
        buffer.order(ByteOrder.nativeOrder());
        this.textureIds = buffer.asIntBuffer();
        this.pendingDeletes = 0;
    }

    private void ensureCapacity(int count) {
        // When fewer than count slots remain, grows to max(count, old capacity) plus the old
        // capacity in ints. flip limits the copy to ids already queued and leaves the new buffer
        // positioned after them, so queuing continues where it stopped.
        if(this.textureIds.capacity() - this.textureIds.position() < count) {
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect((Math.max(count, this.textureIds.capacity()) + this.textureIds.capacity()) * 4);
            byteBuffer.order(ByteOrder.nativeOrder());
            IntBuffer newBuffer = byteBuffer.asIntBuffer();
            // 只拷贝已写入的纹理 id
            this.textureIds.flip();
            newBuffer.put(this.textureIds);
            this.textureIds = newBuffer;
        }
    }

    public final void put(String key, int textureId) {
        this.keys.add(key);
        this.indexMap.put(key, Integer.valueOf(textureId));
        ++this.size;
        if(this.size > this.capacity) {
            // With capacity 150, reaching 151 entries keeps 131 and drops the 20 oldest keys.
            int reservedCount = this.capacity * 7 / 8;
            int dropCount = this.size - reservedCount;
            this.pendingDeletes += dropCount;
            this.size = reservedCount;
            this.ensureCapacity(this.pendingDeletes);

            for(int k = 0; k < dropCount; ++k) {
                key = this.keys.remove(0);
                Integer index = this.indexMap.remove(key);
                this.textureIds.put(index.intValue());
            }

        }
    }

    public final int get(String key) {
        Integer index = this.indexMap.get(key);
        // 0 means no texture, and Tile treats it as a cache miss.
        return index != null ? index.intValue() : 0;
    }

    public final void deleteTextures(GL10 gl) {
        if(this.pendingDeletes > 0) {
            // rewind makes GL read the queue from the start, and clear resets the position for the
            // next queue.
            this.textureIds.rewind();
            gl.glDeleteTextures(this.pendingDeletes, this.textureIds);
            this.textureIds.clear();
            pendingDeletes = 0;
        }
    }

    public final void rebuild(GL10 gl) {
        this.deleteTextures(gl);
        this.ensureCapacity(this.size);

        for(int k = 0; k < this.size; ++k) {
            String key = this.keys.get(k);
            int index = this.indexMap.get(key).intValue();
            this.textureIds.put(index);
        }

        this.pendingDeletes = this.size;
        this.keys.clear();
        this.indexMap.clear();
        this.size = 0;

        deleteTextures(gl);

    }
}
