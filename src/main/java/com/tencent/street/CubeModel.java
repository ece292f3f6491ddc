/*
 * Serves the meshes of a cube panorama split into six faces of equal tile grids. Each tile key
 * selects its own vertex array and its own atlas texture coordinates, while every tile shares one
 * index array and one local texture-coordinate array.
 */
package com.tencent.street;

import android.graphics.Point;

import java.util.ArrayList;

final class CubeModel implements StreetDataSource {

    /**
     * Holds the constructor's first argument. The factory passes the tile count across a face
     * first, so this is the per-face column count.
     */
    private final int columns;
    private final int rows;
    private final float[] texCoordArray;
    private final short[] indices;
    private final ArrayList vertexArrays;
    private final int tileCount;
    private final ArrayList texCoordArrays;

    CubeModel(int rows, int columns, ArrayList vertexArrays, int tileCount, ArrayList texCoordArrays, float[] texCoordArray, short[] indices) {
        this.columns = rows;
        this.rows = columns;
        this.vertexArrays = vertexArrays;
        this.tileCount = tileCount;
        this.texCoordArrays = texCoordArrays;
        this.texCoordArray = texCoordArray;
        this.indices = indices;
    }

    @Override
    public final short[] getIndices(int key) {
        // The key is ignored, because all tiles share one index array.
        return this.indices;
    }

    @Override
    public final ModelType getType() {
        return ModelType.CUBE;
    }

    @Override
    public final Point getPoint(int key) {
        // Keys run face by face, then row by row. With 2 columns and 2 rows, key 5 is face 1,
        // column 1, row 0, giving x = 1*2+1 = 3 and y = 0, so the faces sit side by side along x.
        int tilesPerFace = columns * rows;
        int x = key / tilesPerFace * columns + key % columns;
        int y = key % tilesPerFace / columns;
        StringBuilder sbd = new StringBuilder();
        sbd.append("point key:").append(x).append(",").append(y);
        return new Point(x, y);
    }

    @Override
    public final float[] getTexCoords(int key) {
        return (float[])this.texCoordArrays.get(key);
    }

    @Override
    public final int getTileCount() {
        return this.tileCount;
    }

    @Override
    public final float[] getVertices(int key) {
        return (float[])this.vertexArrays.get(key);
    }

    @Override
    public final float[] getTexCoordArray() {
        return this.texCoordArray;
    }

}
