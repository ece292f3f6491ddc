/*
 * Serves the meshes of a sphere panorama. Each tile key selects its own vertex, index and atlas
 * texture-coordinate arrays, while one tile-local texture-coordinate array is shared.
 */
package com.tencent.street;

import android.graphics.Point;

import java.util.ArrayList;

final class SphereModel implements StreetDataSource {

    private final ArrayList vertexArrays;
    /**
     * Holds the constructor's first argument, which the factory passes as the tile count around
     * the sphere.
     */
    private final int columns;
    private final float[] texCoordArray;
    private final int tileCount;
    private final ArrayList texCoordArrays;
    private final ArrayList indexArrays;
    private final int rows;

    SphereModel(int rows, int columns, ArrayList vertexArrays, int tileCount, ArrayList texCoordArrays, float[] texCoordArray, ArrayList indexArrays) {
        this.columns = rows;
        this.rows = columns;
        this.vertexArrays = vertexArrays;
        this.tileCount = tileCount;
        this.texCoordArrays = texCoordArrays;
        this.texCoordArray = texCoordArray;
        this.indexArrays = indexArrays;
    }

    @Override
    public final ModelType getType() {
        return ModelType.SPHERE;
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

    @Override
    public final Point getPoint(int key) {
        // Keys run column by column, with rows entries per column, and the column is mirrored as
        // the factory's u coordinates are. With 4 columns and 2 rows, key 3 is column 1, giving x
        // = 4-1-1 = 2 and y = 1.
        int dividend = this.columns - 1 - key / this.rows;
        int residual = key % this.rows;
        return new Point(dividend, residual);
    }

    @Override
    public final short[] getIndices(int key) {
        return (short[])this.indexArrays.get(key);
    }
}
