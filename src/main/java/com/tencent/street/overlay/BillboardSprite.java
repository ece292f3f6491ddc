/*
 * Draws a bitmap supplied by a BillboardSource at a latitude and longitude, sized in screen pixels
 * times scaleFor rather than by perspective. Each frame, draw builds a model-view matrix from the
 * distance and bearing between the current place reported by StreetManager and this sprite. It
 * skips the sprite when its anchor lies behind the camera, projects the anchor to the screen and
 * redraws the quad there. hitTest and toLocal use the screen position and scale saved by the last
 * draw. textureKey rebuilds the quad when the source's size changes, holding the same lock that
 * draw holds.
 */
package com.tencent.street.overlay;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.Matrix;

import com.tencent.street.Camera;
import com.tencent.street.StreetManager;
import com.tencent.street.BitmapUtils;
import com.tencent.street.GeoUtils;
import com.tencent.street.Vector3;
import com.tencent.street.TextureCache;
import com.tencent.street.VertexList;
import com.tencent.street.model.PlaceInfo;
import com.tencent.street.layer.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class BillboardSprite extends Sprite {
	/**
	 * Marker value that scaleFor returns when the sprite must be neither drawn nor hit-tested.
	 */
	protected static int invalidScale = -1;

	public interface BillboardSource {
		String getKey();

		Bitmap getBitmap(int state);

		void setLoaded(boolean loaded);

		int getWidth();

		int getHeight();
	}

	private double latitude;
	private double longitude;
	private BillboardSource source;
	private float scale;
	private float screenX;
	private float screenY;
	/**
	 * Lock that draw holds while it reads vertex 0 and that textureKey holds while it rebuilds the
	 * geometry.
	 */
	private byte[] lock = new byte[0];
	private int bitmapWidth;
	private int bitmapHeight;

	private void updateSize() {
		// Records the source size that textureKey compares against, then rebuilds the quad for the
		// next power-of-two texture size.
		bitmapWidth = this.source.getWidth();
		bitmapHeight = this.source.getHeight();

		float texWidth = GeoUtils.nextPowerOfTwo(bitmapWidth);
		float texHeight = GeoUtils.nextPowerOfTwo(bitmapHeight);

		layout(bitmapWidth, bitmapHeight, texWidth, texHeight);
	}

	private void layout(float width, float height, float texWidth,
			float texHeight) {
		// The quad is in pixel units, centred on x=0 and standing from y=0 up to height; vertex 0
		// is its top-left corner.
		float x1 = width / 2.0F;
		float x0 = -x1;
		float z0 = 0.0F;
		VertexList verts = new VertexList();
		verts.add(new Vector3(x0, height, z0));
		verts.add(new Vector3(x0, z0, z0));
		verts.add(new Vector3(x1, z0, z0));
		verts.add(new Vector3(x1, height, z0));
		setVertices(verts.toArray());
		short[] indices = new short[6];

		indices[0] = 0;
		indices[1] = 1;
		indices[2] = 2;

		indices[3] = 3;
		indices[4] = 0;
		indices[5] = 2;
		setIndices(indices);

		float u = width / texWidth;
		float v = height / texHeight;
		// Vertex 0 (top) gets v=0 and the bottom vertices get v, so the bitmap's first row lands
		// at the top; a 100x50 bitmap in a 128x64 texture gives u=v=0.78125.
		float[] texCoords = new float[] { 0.0F, 0.0F, 0.0F, v, u, v, u, 0.0F };
		setTexCoords(texCoords);
	}

	public boolean isTouched(float x, float y) {
		return hitTest(x, y);
	}

	public boolean toLocal(float x, float y, PointF localPoint) {
		if (!isTouched(x, y)) {
			return false;
		}
		int viewHeight = Camera.getInstance().getViewport()[3];
		// Maps a touch inside the sprite to unscaled bitmap coordinates from its top-left corner:
		// with scale 2, screenX 100 and bitmapWidth 40, the left edge is at 60 and a touch at x=80
		// maps to 10.
		int scaledWidth = (int) Math.ceil(bitmapWidth * scale / 2.0F);
		float spriteMinX = screenX - scaledWidth;
		float spriteMinY = viewHeight - screenY
				- (int) Math.ceil(bitmapHeight * scale);
		localPoint.x = ((x - spriteMinX) / scale);
		localPoint.y = ((y - spriteMinY) / scale);
		return true;
	}

	@Override
	public boolean hitTest(float x, float y) {
		if (scale == invalidScale) {
			return false;
		}
		float[] mtx = buildMatrix();
		if (isBehind(mtx)) {
			return false;
		}
		// Touch y grows downward while GL y grows upward, so the sprite's bottom edge is
		// viewHeight minus screenY.
		int viewHeight = Camera.getInstance().getViewport()[3];
		int scaledWidth = (int) Math.ceil(bitmapWidth * scale / 2.0F);

		// The rectangle spans half the scaled width on each side of the anchor and the scaled
		// height above it, matching the quad as draw renders it.
		float minX = screenX - scaledWidth;
		float maxX = screenX + scaledWidth;
		float maxY = viewHeight - screenY;
		float minY = maxY - (int) Math.ceil(bitmapHeight * scale);

		RectF rect = new RectF(minX, minY, maxX, maxY);
		return rect.contains(x, y);
	}

	@Override
	public final void draw(GL10 gl, TextureCache textureCache) {
		// scale is stored before buildMatrix runs, because buildMatrix reads it.
		scale = scaleFor(getDistance(), Camera.getInstance().getViewRange());

		if (this.scale == invalidScale) {
			return;
		}
		float[] mtx = buildMatrix();

		synchronized (this.lock) {
			if (isBehind(mtx)) {
				return;
			}
			Vector3 v0 = vertexList.get(0);

			// The anchor's screen position replaces the scene transform: after glLoadIdentity the
			// quad is drawn translated to that point and scaled uniformly in x and y.
			float[] screenPos = Camera.getInstance().project(mtx, v0);

			gl.glPushMatrix();
			gl.glLoadIdentity();
			this.screenX = screenPos[0];
			this.screenY = (screenPos[1] + getBaseOffset());
			gl.glTranslatef(this.screenX, this.screenY, 0.0F);
			gl.glScalef(this.scale, this.scale, 1.0F);
			super.draw(gl, textureCache);
			gl.glPopMatrix();
		}
	}

	public final void textureKey() {
		// Rebuilds the geometry only when the source size differs from the one updateSize last
		// recorded; both stored sizes start at 0, so the first call with a non-zero source size
		// builds it.
		boolean sizeChanged;
		if ((this.bitmapWidth == this.source.getWidth())
				&& (this.bitmapHeight == this.source.getHeight())) {
			sizeChanged = false;
		} else {
			sizeChanged = true;
		}
		if (sizeChanged) {
			synchronized (this.lock) {
				updateSize();
			}
		}
	}

	protected float scaleFor(double distance, float viewRange) {
		// The default keeps the sprite at unit scale at every distance; returning invalidScale
		// hides it instead.
		return 1.0F;
	}

	protected float getBaseOffset() {
		return 0.0F;
	}

	private float depthOf(float[] mtx) {
		return this.vertexList.get(0).transform(mtx).z;
	}

	private boolean isBehind(float[] mtx) {
		// A positive z after transformation puts the anchor behind a camera that looks down
		// negative z.
		return depthOf(mtx) > 0.0F;
	}

	private double getDistance() {
		PlaceInfo info = StreetManager.getInstance().getCurrentInfo();
		return GeoUtils.distance(info.latitude, info.longitude, this.latitude,
				this.longitude);
	}

	private double getBearing() {
		PlaceInfo info = StreetManager.getInstance().getCurrentInfo();
		return GeoUtils.bearing(info.latitude, info.longitude, this.latitude,
				this.longitude);
	}

	private float[] buildMatrix() {
		float degrees = (float) getBearing();
		float meters = (float) getDistance();

		// The sprite is pushed distance times unitScale along -z and scaled; the view matrix,
		// built from a rotation by minus the bearing and passed through Camera.applyView, is then
		// applied on the left, which swings the sprite around the viewer to its bearing.
		meters *= Camera.getInstance().getUnitScale();

		Matrix.setIdentityM(mModelPosition, 0);

		Matrix.translateM(mModelPosition, 0, 0.0F, 0.0F, -meters);

		Matrix.scaleM(mModelPosition, 0, this.scale, this.scale, 1.0F);

		float[] billboardMtx = new float[16];
		Matrix.setIdentityM(billboardMtx, 0);

		// Turn the billboard toward the viewer's bearing.
		Matrix.rotateM(billboardMtx, 0, -degrees, 0.0F, 1.0F, 0.0F);

		float[] viewMtx = Camera.getInstance().applyView(billboardMtx);

		float[] result = new float[16];
		Matrix.multiplyMM(result, 0, viewMtx, 0, mModelPosition, 0);

		return result;
	}

	@Override
	protected boolean hasCachedTexture() {
		return true;
	}

	@Override
	protected String getCacheName() {
		// Combines position, source key and resourceId, so the same image at different places gets
		// separate cache entries.
		return this.latitude + "," + this.longitude + "," + this.source.getKey()
				+ "," + this.resourceId;
	}

	@Override
	protected Bitmap loadBitmap(int stateValue) {
		Bitmap image = this.source.getBitmap(stateValue);

		Bitmap normalized = BitmapUtils.toTexture(image);

		// Tells the source whether its image was available for this load.
		this.source.setLoaded(image != null);

		return normalized;
	}
}
