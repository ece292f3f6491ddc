/*
 * Layer whose children are BillboardSprites drawn in screen pixels. draw swaps in an orthographic
 * projection the size of the viewport, draws the children, then restores both matrices. hitTest
 * converts the point into each child's local coordinates and reports the first hit by index
 * through onItemTouch. Any child that is not a BillboardSprite makes the casts throw.
 */
package com.tencent.street.layer;

import android.graphics.PointF;
import android.opengl.GLU;

import com.tencent.street.Camera;
import com.tencent.street.EventBus;
import com.tencent.street.TextureCache;
import com.tencent.street.overlay.BillboardSprite;

import javax.microedition.khronos.opengles.GL10;

public abstract class TouchableLayer extends Layer {

	/**
	 * 选中某个条图, 并触发相关事件;
	 * 
	 * @param index
	 */
	public void selectItem(int index) {

		// Out-of-range indexes at or above the size are ignored; a valid one posts event 20 to
		// EventBus.
		if (index < children.size()) {
			BillboardSprite img = (BillboardSprite) children.get(index);
			if (null != img) {
				img.textureKey();
				EventBus.getInstance().post(20);
			}
		}
	}

	/**
	 * 点击到某个标记
	 * 
	 * @param index
	 */
	public void onItemTouch(int index, float x, float y) {

	}

	@Override
	public final void draw(GL10 gl, TextureCache cache) {

		int[] vp = Camera.getInstance().getViewport();
		// Indexes 2 and 3 hold width and height in the x, y, width, height order of an OpenGL
		// viewport.
		int width = vp[2];
		int height = vp[3];
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// Origin at the bottom left with one unit per pixel.
		GLU.gluOrtho2D(gl, 0, width, 0, height);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();

		super.draw(gl, cache);

		gl.glPopMatrix();

		// recover =========================
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();

		// Leaves MODELVIEW as the current matrix mode.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public final boolean hitTest(float x, float y) {

		PointF pt = new PointF();
		synchronized (children) {

			// Children are checked in list order, and the first one whose toLocal succeeds wins.
			for (int i = 0; i < children.size(); i++) {
				BillboardSprite img = (BillboardSprite) children.get(i);
				if (img.toLocal(x, y, pt)) {
					onItemTouch(i, pt.x, pt.y);
					return true;
				}

			}
		}

		return false;
	}
}
