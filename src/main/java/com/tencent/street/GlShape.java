/*
 * Base for meshes drawn through OpenGL ES 1.x fixed-function calls. Vertex, index and
 * texture-coordinate arrays are copied into direct native-order buffers that the draw calls read,
 * and the vertices are also kept as a VertexList for hit testing and frustum checks. translate and
 * rotate change both the GL matrix and a private model matrix, so picking and visibility use the
 * pose the shape was drawn with. setVertices and setIndices must run before any draw or hitTest.
 */
package com.tencent.street;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.tencent.street.texture.Texture;

public abstract class GlShape {
    private FloatBuffer texCoordBuffer;
    private short[] indices;
    protected VertexList vertexList;
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private FloatBuffer colorBuffer;

    /**
     * Stays -1 until setIndices sets the number of indices that each draw passes to
     * glDrawElements.
     */
    private int indexCount = -1;

    private final float[] baseColor = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
    private final float[] highlightColor = new float[]{1.0F, 1.0F, 1.0F, 1.0F};

    private Texture texture;
    /**
     * Starts as identity and accumulates every translate and rotate call; nothing in this class
     * resets it.
     */
    protected float[] mModelPosition = new float[16];

    public GlShape() {
        Matrix.setIdentityM(mModelPosition, 0);
    }

    /**
     * Fills the triangles in normalColor, then sends the same index list as GL_LINES in pickColor,
     * which pairs consecutive indices into segments.
     */
    public void drawWithColors(GL10 gl, float[] normalColor, float[] pickColor) {
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glColor4f(normalColor[0], normalColor[1], normalColor[2], normalColor[3]);
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        gl.glColor4f(pickColor[0], pickColor[1], pickColor[2], pickColor[3]);
        gl.glDrawElements(GL10.GL_LINES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Releases the texture only when one is set and it reports that it is not loaded.
     */
    private void releaseTexture(GL10 gl) {
        if(this.texture != null) {
            if(!this.texture.isLoaded()) {
                this.texture.release(gl);
            }
        }
    }

    protected boolean isPickable() {
        return true;
    }

    /**
     * Transforms each triangle by the camera's MVP matrix for this shape's model matrix and
     * returns true at the first triangle GeoUtils finds under the point. Returns false when the
     * shape is not pickable, when no triangle matches, or when the scan stops early.
     */
    public boolean hitTest(float hitX, float hitY) {
        boolean hit = false;

        if(this.isPickable()) {
            float[] matrix = Camera.getInstance().getMvpMatrix(this.mModelPosition);

            // Integer division drops any trailing one or two indices that do not form a full
            // triangle.
            for(int t = 0; t < this.indices.length / 3; ++t) {
                int base = t * 3;
                short index0 = this.indices[base];
                short index1 = this.indices[base + 1];
                short index2 = this.indices[base + 2];
                Vector3 point0 = this.vertexList.get(index0).transform(matrix);
                Vector3 point1 = this.vertexList.get(index1).transform(matrix);
                Vector3 point2 = this.vertexList.get(index2).transform(matrix);
                // 三个顶点的 z 都大于 0 时结束检测
                if(point0.z > 0.0F && point1.z > 0.0F && point2.z > 0.0F) {
                    return hit;
                }
                Triangle triangle = new Triangle(point0, point1, point2);
                int[] viewport = Camera.getInstance().getViewport();
                int[] mapSize = Camera.getInstance().getViewport();
                if(GeoUtils.intersectsTriangle(hitX, hitY, triangle.getPlane(), viewport, mapSize)) {
                    return true;
                }
            }
        }

        return hit;
    }

    /**
     * A textureId of 0 draws untextured in the base color.
     */
    protected final void drawTextured(GL10 gl, int textureId) {
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glColor4f(baseColor[0], baseColor[1], baseColor[2], baseColor[3]);// 主色调
        if(colorBuffer != null) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);//正在绘制的图形颜色缓存
        }

        releaseTexture(gl);
        // Texturing and the texture-coordinate array are switched on only for this draw and
        // switched off afterwards, so a later untextured draw does not read these coordinates. A
        // texture-coordinate buffer must already be set for this branch.
        if(textureId != 0) {
            gl.glEnable(GL10.GL_TEXTURE_2D);// 设置启用2D纹理映射
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        } else {
            gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        }
    }

    protected void translate(GL10 gl, float xTrans, float yTrans, float zTrans) {
        gl.glTranslatef(xTrans, yTrans, zTrans);
        // Applying the same step to mModelPosition keeps the matrix used by hitTest and
        // checkVisible equal to the one GL draws with.
        Matrix.translateM(mModelPosition, 0, xTrans, yTrans, zTrans);
    }

    protected void rotate(GL10 gl, float angle, int xRot, int yRot, int zRot) {
        gl.glRotatef(angle, (float)xRot, (float)yRot, (float)zRot);
        Matrix.rotateM(mModelPosition, 0, angle, (float)xRot, (float)yRot, (float)zRot);
    }

    protected void setVertices(float[] vertices) {
        vertexList = new VertexList();
        int index = 0;

        // Reads three floats per vertex. If the length is not a multiple of three, the last read
        // runs past the array and throws ArrayIndexOutOfBoundsException.
        while(index < vertices.length) {
            float x = vertices[index++];
            float y = vertices[index++];
            float z = vertices[index++];
            Vector3 v = new Vector3(x, y, z);
            vertexList.add(v);
        }

        // Uses four bytes per float in native order, and resets the position to 0 so GL reads from
        // the first vertex.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    protected void setIndices(short[] indices) {
        this.indices = indices;
        // Uses two bytes per index, and indexCount follows the array length, so every index is
        // drawn.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = byteBuffer.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
        indexCount = indices.length;
    }

    protected void setTexCoords(float[] texCoords) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBuffer.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    protected void setTexCoordBuffer(FloatBuffer texCoordBuffer) {
        this.texCoordBuffer = texCoordBuffer;
    }

    protected void setBaseColor(float r, float g, float b, float a) {
        this.baseColor[0] = r;
        this.baseColor[1] = g;
        this.baseColor[2] = b;
        this.baseColor[3] = a;
    }

    protected boolean intersectsPlanes(float[][] planes) {
        return Intersector.intersects(planes, vertexList.getPoints());
    }

    /**
     * Both plane tests hand the raw vertex points to Intersector. checkVisible takes its planes
     * from the camera for this shape's model matrix, while intersectsPlanes uses planes the caller
     * supplies.
     */
    protected boolean checkVisible() {
        return Intersector.intersects(Camera.getInstance().getPlanes(this.mModelPosition), vertexList.getPoints());
    }
}
