/*
 * Describes street model geometry: a model type, a tile count, and per-index vertices, indices,
 * points and texture coordinates.
 */
package com.tencent.street;

import android.graphics.Point;

public interface StreetDataSource {
    Point getPoint(int i);

    ModelType getType();

    int getTileCount();

    float[] getTexCoordArray();

    float[] getTexCoords(int i);

    short[] getIndices(int i);

    float[] getVertices(int i);
}
