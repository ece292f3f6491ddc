/*
 * Builds the tile meshes of a street panorama as StreetDataSource objects, either a cube or a
 * sphere. Each tile gets its own vertex array and its own texture coordinates into the whole
 * panorama image, plus one tile-local texture-coordinate array that all tiles share. Vertices and
 * coordinates are added to their lists in the same tile order, so one key picks matching data.
 * Each tile is a grid of (xSegSize+1) by (ySegSize+1) vertices.
 */
package com.tencent.street;

import java.util.ArrayList;

/**
 * 街景模型工厂，按模型类型创建立方体或球体模型。
 */
public final class ModelFactory {

    /**
     * width and height count tiles across and down the whole panorama. For a cube, the across
     * count is split over six faces by integer division, so width 12 gives 2 columns per face and
     * width 13 also gives 2.
     */
    public static StreetDataSource createModel(ModelType type, int radius, int width, int height, int xSegSize, int ySegSize) {
        StreetDataSource tinker = null;
        switch (type) {
            case SPHERE:
                tinker = createSphereModel(radius, width, height, xSegSize, ySegSize);
                break;
            case CUBE:
                tinker = createCubeModel(radius, width/6, height, xSegSize, ySegSize);
                break;
            // Reached for any other type value. A null type fails at the switch with a
            // NullPointerException before reaching this line.
            default:
                throw new RuntimeException("the model type:" + type + " is not support");
        }

        return tinker;
    }

    private static StreetDataSource createCubeModel(int radius, int width, int height, int xSegSize, int ySegSize) {
        // Six faces of width by height tiles; getTileCount reports this count.
        final int count = 6 * height * width;
        final int texCount = (xSegSize + 1) * (ySegSize + 1);
        float[] texCoords = null;
        final ArrayList<float[]> vertexArrays = new ArrayList<float[]>();
        // radius / 2 is integer division done before the float conversion, so radius 5 gives point
        // 2.0. The cube spans -point to point on each axis.
        float point = radius / 2;
        float negPoint = -point;
        // Spacing between neighbouring grid vertices is the side length 2*point divided by the
        // vertex steps across a face. With radius 4, width 2 and xSegSize 4 this is 4 / 8 = 0.5,
        // and rxStep, the offset from one tile to the next, is 4 / 2 = 2.0, which equals four
        // steps of 0.5.
        float xDelta = Float.valueOf(Math.abs(negPoint - point)).floatValue() / (xSegSize * width);
        float yDelta = Float.valueOf(Math.abs(point - negPoint)).floatValue() / (ySegSize * height);
        float zDelta = Float.valueOf(Math.abs(point - negPoint)).floatValue() / (xSegSize * width);
        Float rxStep = Float.valueOf(radius / Float.valueOf(width).floatValue());
        Float ryStep = Float.valueOf(radius / Float.valueOf(height).floatValue());
        float[] verticesArr;
        int index;
        float initX;
        float initY;
        float initZ;
        // Face 0 lies at z = -point, with x growing by column from -point and y falling by row
        // from +point. Every face loop runs rows outer and columns inner, which is the key order
        // CubeModel.getPoint decodes.
        for(int yStep = 0; yStep < height; ++yStep) {
            for(int xStep = 0; xStep < width; ++xStep) {
                verticesArr = new float[3 * texCount];
                vertexArrays.add(verticesArr);
                index = 0;
                initX = -point + xStep * rxStep;
                initY = point - yStep * ryStep;
                initZ = -point;

                for(int yPos = 0; yPos <= ySegSize; ++yPos) {
                    for(int xPos = 0; xPos <= xSegSize; ++xPos) {
                        verticesArr[index++] = initX + xPos * xDelta;
                        verticesArr[index++] = initY - yPos * yDelta;
                        verticesArr[index++] = initZ;
                    }
                }
            }
        }

        // Face 1 lies at x = +point. The column offset moves along z from -point, and y again
        // falls by row.
        for(int yStep = 0; yStep < height; ++yStep) {
            for(int xStep = 0; xStep < width; ++xStep) {
                verticesArr = new float[3 * texCount];
                vertexArrays.add(verticesArr);
                index = 0;
                initX = -point + xStep * rxStep;
                initY = point - yStep * ryStep;
                initZ = point;

                for(int yPos = 0; yPos <= ySegSize; ++yPos) {
                    for(int xPos = 0; xPos <= xSegSize; ++xPos) {
                        verticesArr[index++] = initZ;
                        verticesArr[index++] = initY - yPos * yDelta;
                        verticesArr[index++] = initX + xPos * zDelta;
                    }
                }
            }
        }

        // Face 2 lies at z = +point with x falling from +point, so its columns run opposite to
        // face 0 in x.
        for(int yStep = 0; yStep < height; ++yStep) {
            for(int xStep = 0; xStep < width; ++xStep) {
                verticesArr = new float[3 * texCount];
                vertexArrays.add(verticesArr);
                index = 0;
                initX = point - xStep * rxStep;
                initY = point - yStep * ryStep;
                initZ = point;

                for(int yPos = 0; yPos <= ySegSize; ++yPos) {
                    for(int xPos = 0; xPos <= xSegSize; ++xPos) {
                        verticesArr[index++] = initX - xPos * xDelta;
                        verticesArr[index++] = initY - yPos * yDelta;
                        verticesArr[index++] = initZ;
                    }
                }
            }
        }

        // Face 3 lies at x = -point, with z falling from +point.
        for(int yStep = 0; yStep < height; ++yStep) {
            for(int xStep = 0; xStep < width; ++xStep) {
                verticesArr = new float[3 * texCount];
                vertexArrays.add(verticesArr);
                index = 0;
                initX = point - xStep * rxStep;
                initY = point - yStep * ryStep;
                initZ = negPoint;

                for(int yPos = 0; yPos <= ySegSize; ++yPos) {
                    for(int xPos = 0; xPos <= xSegSize; ++xPos) {
                        verticesArr[index++] = initZ;
                        verticesArr[index++] = initY - yPos * yDelta;
                        verticesArr[index++] = initX - xPos * zDelta;
                    }
                }
            }
        }

        // Face 4 lies at y = +point. Columns move along x, and rows move z from +point toward
        // -point.
        for(int yStep = 0; yStep < height; ++yStep) {
            for(int xStep = 0; xStep < width; ++xStep) {
                verticesArr = new float[3 * texCount];
                vertexArrays.add(verticesArr);
                index = 0;
                initX = -point + xStep * rxStep;
                initY = point - yStep * ryStep;
                initZ = point;

                for(int yPos = 0; yPos <= ySegSize; ++yPos) {
                    for(int xPos = 0; xPos <= xSegSize; ++xPos) {
                        verticesArr[index++] = initX + xPos * xDelta;
                        verticesArr[index++] = initZ;
                        verticesArr[index++] = initY - yPos * zDelta;
                    }
                }
            }
        }

        // Face 5 lies at y = -point. Columns move along x, and rows move z upward from -point.
        for(int yStep = 0; yStep < height; ++yStep) {
            for(int xStep = 0; xStep < width; ++xStep) {
                verticesArr = new float[3 * texCount];
                vertexArrays.add(verticesArr);
                index = 0;
                initX = -point + xStep * rxStep;
                initY = -point + yStep * ryStep;
                initZ = negPoint;

                for(int yPos = 0; yPos <= ySegSize; ++yPos) {
                    for(int xPos = 0; xPos <= xSegSize; ++xPos) {
                        verticesArr[index++] = initX + xPos * xDelta;
                        verticesArr[index++] = initZ;
                        verticesArr[index++] = initY + yPos * zDelta;
                    }
                }
            }
        }

        // Each grid cell gets two triangles of three indices. This one index array is shared by
        // every cube tile.
        int index1 = 6 * (xSegSize * ySegSize);
        short[] indexData = new short[index1];
        int index2 = 0;

        for(int yIdx = 0; yIdx < ySegSize; ++yIdx) {
            for(int xIdx = 0; xIdx < xSegSize; ++xIdx) {
                // Vertices are numbered row by row, with xSegSize+1 per row. With xSegSize 2, cell
                // (0,0) has corners 0, 1, 3 and 4, and yields triangles (1,0,3) and (3,4,1).
                int _x0y0 = (xSegSize + 1) * yIdx + xIdx;
                int _x1y0 = _x0y0 + 1;
                int _x0y1 = (xSegSize + 1) * (yIdx + 1) + xIdx;
                int _x1y1 = _x0y1 + 1;
                indexData[index2++] = (short)_x1y0;
                indexData[index2++] = (short)_x0y0;
                indexData[index2++] = (short)_x0y1;
                indexData[index2++] = (short)_x0y1;
                indexData[index2++] = (short)_x1y1;
                indexData[index2++] = (short)_x1y0;
            }
        }

        int texIndex2 = 0;
        texCoords = new float[texCount * 2];

        // Tile-local coordinates run from 0 to 1, with v growing by row. With xSegSize 4, u steps
        // through 0, 0.25, 0.5, 0.75 and 1.
        for(int yIdx = 0; yIdx <= ySegSize; ++yIdx) {
            for(int xIdx = 0; xIdx <= xSegSize; ++xIdx) {
                texCoords[texIndex2++] = Float.valueOf(xIdx) / Float.valueOf(xSegSize).floatValue();
                texCoords[texIndex2++] = Float.valueOf(yIdx) / Float.valueOf(ySegSize).floatValue();
            }
        }

        // The atlas places the six faces side by side. xEnd is the number of vertex steps across
        // all six faces, and yEnd the number down one face.
        final int xSize = width * xSegSize;
        final int yEnd = height * ySegSize;
        final int xEnd = xSize * 6;

        final ArrayList<float[]> texCoordBuffers = new ArrayList<float[]>();
        int texIdx;
        int texIndex1;
        // texIndex2 is reused here as the face counter. Faces, rows and columns run in the same
        // order as in the vertex loops above.
        for(texIndex2 = 0; texIndex2 < 6; ++texIndex2) {
            texIndex1 = texIndex2 * xSize;
            for(int yIdx = 0; yIdx < height; ++yIdx) {
                for(int xIdx = 0; xIdx < width; ++xIdx) {
                    float x0 = xIdx * xSegSize + texIndex1;
                    float y0 = yIdx * ySegSize;
                    texIdx = 0;
                    float[] texArray = new float[texCount * 2];
                    texCoordBuffers.add(texArray);

                    for(int yPos = 0; yPos <= ySegSize; ++yPos) {
                        for(int xPos = 0; xPos <= xSegSize; ++xPos) {
                            float x = x0 + xPos;
                            float y = y0 + yPos;
                            // With width 2, xSegSize 4 and height 1, xSize is 8 and xEnd is 48.
                            // Face 1, column 1 then starts at x0 = 4 + 8 = 12, and its u runs from
                            // 12/48 = 0.25 to 16/48 ≈ 0.333.
                            texArray[texIdx++] = x / xEnd;
                            texArray[texIdx++] = y / yEnd;
                        }
                    }
                }
            }
        }

        // width is passed first, and CubeModel stores it as its column count.
        return new CubeModel(width, height, vertexArrays, count, texCoordBuffers, texCoords, indexData);
    }

    /**
     * Tiles cover a full sphere of the given radius. xEnd steps around 360 degrees of longitude
     * and yEnd steps over 180 degrees of latitude. Tiles are listed column by column, with columns
     * outer and rows inner, and the vertices inside each tile follow the same order.
     */
    private static StreetDataSource createSphereModel(int radius, int width, int height, int xSegSize, int ySegSize) {
        int xEnd = width * xSegSize;
        int yEnd = height * ySegSize;
        final int count = width * height;

        // 顶点坐标数组
        final ArrayList<float[]> vlist = new ArrayList<float[]>();
        int index1 = (xSegSize + 1) * (ySegSize + 1) * 2;
        float[] texCoords2 = new float[index1];
        final ArrayList<float[]> texCoordBuffers = new ArrayList<float[]>();
        final ArrayList<short[]> iList = new ArrayList<short[]>();

        float xOffset;
        float yOffset;
        int index;
        int texIndex;
        int k;
        for(index = 0; index < width; ++index) {
            for(texIndex = 0; texIndex < height; ++texIndex) {
                float[] texCoords = new float[index1];
                texCoordBuffers.add(texCoords);

                for(int xIndex = 0; xIndex <= xSegSize; ++xIndex) {
                    for(int yIndex = 0; yIndex <= ySegSize; ++yIndex) {
                        // Coordinates inside a tile are stored column by column, with yIndex
                        // inner, matching the vertex order below.
                        k = ((ySegSize + 1) * xIndex + yIndex) * 2;
                        // u is mirrored so it falls from 1 as the global column grows, while v
                        // grows with the global row. With width 2 and xSegSize 2 (xEnd 4), tile
                        // column 1 at xIndex 0 gets u = (4-2)/4 = 0.5.
                        texCoords[k] = (float)((double)(xEnd - (index * xSegSize + xIndex)) / xEnd);
                        texCoords[k + 1] = (float)((double)(texIndex * ySegSize + yIndex) / yEnd);
                    }
                }
            }
        }

        for(index = 0; index <= xSegSize; ++index) {
            for(texIndex = 0; texIndex <= ySegSize; ++texIndex) {
                k = ((ySegSize + 1) * index + texIndex) * 2;
                // The shared tile-local coordinates are mirrored the same way: u falls from 1 to 0
                // and v rises from 0 to 1.
                texCoords2[k] = (float)((double)(xSegSize - index) / xSegSize);
                texCoords2[k + 1] = (float)((double)texIndex / ySegSize);
            }
        }

        // Angle per vertex step: 2π divided by the steps around the sphere, and π divided by the
        // steps from top to bottom.
        double rX = 6.283185307179586D / xEnd;
        double rY = Math.PI / yEnd;

        for(index = 0; index < width; ++index) {
            int startX = index * xSegSize;
            int endX = (index + 1) * xSegSize;

            for(texIndex = 0; texIndex < height; ++texIndex) {
                // Row numbers are shifted by yEnd / 2 (integer division), so latitude runs from
                // about -π/2 to π/2 through the equator.
                int startY = texIndex * ySegSize - yEnd / 2;
                int endY = (texIndex + 1) * ySegSize - yEnd
                        / 2;
                index1 = 0;
                float[] vertices = new float[(endX - startX + 1) * (endY - startY + 1) * 3];
                vlist.add(vertices);

                for(k = startX; k <= endX; ++k) {
                    for(int j = startY; j <= endY; ++j) {
                        double xRad = j * rY;
                        double yRad = k * rX;
                        // Places vertices spherically, with j as latitude and k as longitude. The
                        // minus on y puts the first rows, which have negative latitude, at
                        // positive y. With xEnd 4, rX is π/2, and k 1, j 0 gives (radius, 0, 0).
                        xOffset = (float)(Math.cos(xRad) * Math.sin(yRad)) * radius;
                        yOffset = -(float)Math.sin(xRad) * radius;
                        float zOffset = (float)(Math.cos(xRad) * Math.cos(yRad)) * radius;
                        Vector3 v3 = new Vector3(xOffset, yOffset, zOffset);
                        vertices[index1++] = v3.x;
                        vertices[index1++] = v3.y;
                        vertices[index1++] = v3.z;
                    }
                }

                int index2 = 0;
                short[] indexes = new short[(endX - startX + 1) * (endY - startY + 1) * 3 * 2];
                iList.add(indexes);

                for(k = startX; k < endX; ++k) {
                    for(int j = startY; j < endY; ++j) {
                        // These are the offsets of the current and next column in the column-major
                        // vertex array. Each cell becomes triangles (x0y0, x1y0, x1y0+1) and
                        // (x1y0+1, x0y0+1, x0y0). With ySegSize 2 (three vertices per column), the
                        // first cell gives (0,3,4) and (4,1,0).
                        int _x0y0 = (k - startX) * (endY - startY + 1);
                        int _x1y0 = (k - startX + 1) * (endY - startY + 1);
                        int idx2 = j - startY;
                        indexes[index2++] = (short)(_x0y0 + idx2);
                        indexes[index2++] = (short)(_x1y0 + idx2);
                        indexes[index2++] = (short)(_x1y0 + 1 + idx2);
                        indexes[index2++] = (short)(_x1y0 + 1 + idx2);
                        indexes[index2++] = (short)(_x0y0 + 1 + idx2);
                        indexes[index2++] = (short)(_x0y0 + idx2);
                    }
                }
            }
        }

        // width is passed first, and SphereModel stores it as its column count.
        return new SphereModel(width, height, vlist, count, texCoordBuffers, texCoords2, iList);
    }
}
