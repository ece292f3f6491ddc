/*
 * Holds one panorama place and its tile layers, one layer per data source, and draws them with
 * OpenGL ES. Each draw first asks loadTexture for the thumbnail texture. While there is none, it
 * starts a background fetch whose callbacks (loadStream, loadBytes, onLoadError) store a decoded
 * bitmap under a lock, and the next draw uploads that bitmap into the cache. Without a thumbnail,
 * in-view tiles of visible layers are filled grey; with one, visible layers upload or
 * thumbnail-draw their tiles, and only the last visible layer starts threads to fetch tiles not
 * yet requested. The layers list is the monitor shared by drawing, clearing and switching the
 * active layer.
 */
package com.tencent.street;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.Matrix;

import com.tencent.street.model.PlaceInfo;

import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 立足点
 * 
 */
public final class Foothold implements LoadCallback {

    /** 显示的地点信息 */
    private PlaceInfo info;

    /**
     * Kept in the order the data sources were given, so position i matches TileLayer.index i, and
     * layer 0 is the one that paints the thumbnail.
     */
    private ArrayList<TileLayer> layers;
    /**
     * Zero-length array used only as a monitor for bitmap and loading, which fetch callbacks write
     * on other threads and loadTexture reads while drawing.
     */
    private final byte[] lock;// 锁住bitmap
    /**
     * Decoded thumbnail waiting for upload; setBitmap sets it, and loadTexture recycles and clears
     * it right after turning it into a texture.
     */
    private Bitmap bitmap;
    /**
     * True while a thumbnail fetch is running, so repeated draws start at most one fetch; cleared
     * on success, decode failure or load error.
     */
    private boolean loading;

    /**
     * Layers are built at once; models needs at least one entry, because buildLayers marks the
     * first layer visible.
     */
    public Foothold(PlaceInfo info, ArrayList<StreetDataSource> models) {
        this.info = info;
        lock = new byte[0];
        layers = new ArrayList<TileLayer>();
        buildLayers(info.panoramaId, models);
    }

    /** 缩略图纹理已可用时通知刷新 */
    public final void renderIfLoaded(GL10 gl, TextureCache cache) {
        // 只加载缩略图
        int thumb = loadTexture(gl, cache);
        // A nonzero id means the thumbnail texture is in the cache, from an earlier upload or one
        // just made; a zero return may instead have started a fetch.
        if (thumb != 0) {
            notifyReady();
        }
    }

    /**
     * Each layer's tile list is emptied before the layers are dropped, under the layers lock so a
     * concurrent draw never iterates them midway.
     */
    public final void clearLayers() {
        synchronized (layers) {
            for (TileLayer tileLayer : layers) {
                tileLayer.tiles.clear();
            }
            layers.clear();
        }
    }

    /** 设置显示的层:直到索引为index的层(含)都可见,之后的层不可见 */
    public final void setActiveLayer(int index) {
        // found flips only after the matching layer has been marked, so with three layers and
        // index 1, layers 0 and 1 become visible and layer 2 hidden; an index that matches no
        // layer leaves every layer visible.
        synchronized (layers) {
            boolean found = false;
            for (TileLayer tileLayer : layers) {
                if (!found) {
                    tileLayer.visible = true;
                } else {
                    tileLayer.visible = false;
                }
                if (tileLayer.index == index) {
                    found = true;
                }
            }
        }
    }

    /**
     * 构建tile
     */
    private void buildLayers(String svid, ArrayList<StreetDataSource> models) {
        // 为每个模型创建一个瓦片层
        for (int i = 0; i < models.size(); i++) {
            // The loop position becomes the layer index, so layer i draws tiles built from
            // models.get(i).
            StreetDataSource model = models.get(i);
            TileLayer layer = new TileLayer(svid, model, i);
            layers.add(layer);
        }
        // 缺省情况下只显示第一层的Tile
        layers.get(0).visible = true;
    }

    public final PlaceInfo getInfo() {
        return info;
    }

    /**
     * 绘制视图
     * 
     * @param gl GL10
     * @param cache TextureCache
     */
    public final void draw(GL10 gl, TextureCache cache) {
        // 只加载缩略图
        int thumb = loadTexture(gl, cache);
        // Grey path: no thumbnail yet, so in-view tiles of every visible layer are filled with one
        // translucent grey and no tile fetches are started.
        if (thumb == 0) {// 全景图没有载入,绘制灰色框
            float[] color1 = { 0.5f, 0.5f, 0.5f, 0.8f };
            float[] color2 = { 0.5f, 0.5f, 0.5f, 0.8f };
            // The heading rotation sits inside push and pop so it does not carry over into later
            // drawing.
            gl.glPushMatrix();
            // 北向
            gl.glRotatef(360.0f - info.heading, 0, 1f, 0);
            // 绘制灰色Tile
            synchronized (layers) {
                // The planes come from buildMatrix, which rotates by the heading of
                // StreetManager's current place rather than by this foothold's own info.
                float[][] planes = buildMatrix();
                for (TileLayer layer : layers) {
                    if (layer.visible) {
                        synchronized (layer.tiles) {
                            for (Tile tile : layer.tiles) {
                                if (tile.intersectsTile(planes)) {
                                    tile.drawWithColors(gl, color1, color2);
                                }
                            }
                        }
                    }
                }
            }
            // Resets the colour to opaque white so the grey does not tint what is drawn next.
            gl.glColor4f(1, 1, 1, 1);
            gl.glPopMatrix();
        } else {
            gl.glPushMatrix();
            // 把方向设置到北方
            gl.glRotatef(360.0f - info.heading, 0, 1.0f, 0);
            // drawCount is static and shared by all footholds; it is reset here and raised by
            // collectVisibleTiles once per tile in view.
            drawCount = 0;
            synchronized (layers) {
                // 计算裁剪平面
                float[][] planes = buildMatrix();
                for (TileLayer layer : layers) {
                    if (layer.visible) {// 已经在显示的视图中刷新
                        // loads holds the in-view tiles whose own texture is not yet ready; in
                        // layer 0 these have just been drawn with the thumbnail.
                        ArrayList<Tile> loads = layer.collectVisibleTiles(gl, planes, cache, thumb);
                        boolean toLoad;
                        // 只由最后一个可见层请求新图片
                        int showIndex = layers.size() - 1;
                        TileLayer show = null;
                        // Searches from the end for the highest-index visible layer; e.g. with
                        // layers 0 and 1 both visible only layer 1 requests tiles, while layer 0
                        // only draws.
                        while (showIndex >= 0) {
                            show = layers.get(showIndex);
                            if (show.visible) {
                                break;
                            } else {
                                show = null;
                                showIndex--;
                            }
                        }
                        toLoad = layer == show;
                        // 需要加载瓦片
                        if (toLoad) {
                            ArrayList<Tile> newSide = new ArrayList<Tile>();
                            for (Tile tile : loads) {
                                // markLoaded flags a tile as requested before the thread runs, so
                                // later frames do not queue the same tile again.
                                if (!tile.getLoaded()) {
                                    newSide.add(tile);
                                    tile.markLoaded();
                                }
                            }
                            // 新加入的瓦片需要加载
                            if (!newSide.isEmpty()) {
                                // One thread carries the whole batch of newly seen tiles, together
                                // with the layer's place id and projection.
                                StreetListThread thread = new StreetListThread(StreetLoader.getInstance(),
                                        layer.svid, layer.projection, newSide);
                                thread.start();
                            }
                        }
                    }
                }
            }
            new StringBuilder("绘制了").append(drawCount).append("个tile");
            gl.glPopMatrix();
        }
    }

    /**
     * Rotates about the y axis by 360 minus the heading, the same turn draw applies with
     * glRotatef, and lets Camera turn it into the planes that intersectsTile tests.
     */
    private static float[][] buildMatrix() {
        float[] base = new float[16];
        Matrix.setIdentityM(base, 0);
        Matrix.rotateM(base, 0, 360f - StreetManager.getInstance().getCurrentInfo().heading, 0.0f, 1, 0.0f);
        return Camera.getInstance().getPlanes(base);
    }

    /** 尝试加载最小分辨率 */
    private int loadTexture(GL10 gl, TextureCache cache) {
        // Thumbnails are cached under "thumb:" plus the place id, so footholds for the same place
        // share one texture; a 0 from the cache is treated as absent.
        String key = "thumb:" + info.panoramaId;
        int id = cache.get(key);
        if (id == 0) {
            synchronized (lock) {
                // The bitmap arrives on a fetch thread, so the upload happens here while drawing;
                // after upload the bitmap is recycled and the cache entry is what remains.
                if (bitmap != null) {
                    id = BitmapUtils.createTexture(gl, bitmap);
                    bitmap.recycle();
                    bitmap = null;
                    cache.put(key, id);
                } else if (!loading) {
                    loading = true;
                    ModelType model = StreetManager.projectionOf(info);
                    StreetFetchThread thread = new StreetFetchThread(StreetLoader.getInstance(),
                            info.panoramaId, model, this);
                    thread.start();
                }
            }
        }
        return id;
    }

    @Override
    public final String toString() {
        StringBuilder text = new StringBuilder();
        text.append("foothold ").append("svid").append(':').append(info.panoramaId);
        return text.toString();
    }

    @Override
    public final boolean equals(Object o) {
        // Equality and hashCode rest only on panoramaId, so two footholds for the same place are
        // equal whatever their layers hold.
        if (o != null && o instanceof Foothold) {
            Foothold f = (Foothold) o;
            return info.panoramaId.equals(f.info.panoramaId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return info.panoramaId.toString().hashCode();
    }

    /** 瓦片图 */
    private final class TileLayer {

        /** 全景ID */
        String svid;
        /** 投影模型 */
        ModelType projection;
        /** 所有瓦片 */
        ArrayList<Tile> tiles;
        /** 瓦片层的索引 */
        int index;
        /** 可见标志 */
        boolean visible;

        /**
         * Tiles are created eagerly from the model, each tagged with this layer's place id and
         * index.
         */
        private TileLayer(String svid, StreetDataSource model, int index) {
            this.svid = svid;
            projection = model.getType();
            this.index = index;
            tiles = createTiles(model);
        }

        private ArrayList<Tile> createTiles(StreetDataSource model) {
            int count = model.getTileCount();
            ArrayList<Tile> sideList = new ArrayList<Tile>(count);
            for (int i = 0; i < count; i++) {
                float[] vertex = model.getVertices(i);
                short[] indices = model.getIndices(i);
                float[] texture = model.getTexCoords(i);
                // getTexCoordArray takes no index, so each tile receives the array it returns
                // beside its own per-index vertices, indices, coordinates and point.
                float[] normals = model.getTexCoordArray();
                Point c = model.getPoint(i);
                Tile tile = new Tile(svid, vertex, indices, texture, normals, c, index);
                sideList.add(tile);
            }
            return sideList;
        }

        /** 收集可见但纹理尚未上传的tile,第一层为其绘制缩略图 */
        private ArrayList<Tile> collectVisibleTiles(GL10 gl, float[][] planes, TextureCache cache, int thumb) {
            ArrayList<Tile> loads = new ArrayList<Tile>();
            synchronized (tiles) {
                for (Tile tile : tiles) {
                    if (tile.intersectsTile(planes)) {
                        // Counts every in-view tile, whether or not its own texture is ready.
                        drawCount++;
                        // A false return means the tile's texture is not ready; only then is the
                        // tile collected, and in layer 0 it is covered with the thumbnail texture.
                        if (!tile.uploadTexture(gl, cache)) {
                            if (index == 0) {
                                tile.drawTile(gl, thumb);// 只在第一层画出缩略图
                            }
                            loads.add(tile);
                        }
                    }
                }
            }
            return loads;
        }
    }

    @Override
    public final void onLoadError(Exception e) {
        e.printStackTrace();
        // A failed thumbnail fetch cancels every download in the shared loader, posts event 9 and
        // clears loading, so the next draw may try again.
        StreetLoader.getInstance().cancel();// 取消所有当前下载
        EventBus.getInstance().post(9);
        synchronized (lock) {
            loading = false;
        }
    }

    @Override
    public final boolean loadStream(InputStream input) {
        // The stream and byte callbacks both decode to a Bitmap and share setBitmap.
        Bitmap bm = BitmapUtils.decodeStream(input);
        return setBitmap(bm);
    }

    @Override
    public final boolean loadBytes(byte[] data) {
        Bitmap bm = BitmapUtils.decodeBytes(data);
        return setBitmap(bm);
    }

    private boolean setBitmap(Bitmap bm) {
        // A null decode counts as failure: event 9 is posted, loading is cleared so a later draw
        // retries, and false is returned.
        if (bm == null) {
            EventBus.getInstance().post(9);
            synchronized (lock) {
                loading = false;
            }
        } else {
            // The bitmap is stored under the lock and uploaded by loadTexture on a later draw,
            // which notifyReady prompts.
            synchronized (lock) {
                bitmap = bm;
                loading = false;
            }
            notifyReady();
            return true;
        }
        return false;
    }

    /** 绘制被显示的tile数量 */
    public static int drawCount;

    /**
     * Posts event 14 with this foothold, which makes it current, and then event 20.
     */
    private void notifyReady() {
        EventBus.getInstance().post(14, this);
        EventBus.getInstance().post(20);
    }
}
