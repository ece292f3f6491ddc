/*
 * Base for drawable layer elements. draw skips invisible sprites and those whose applyTransform
 * returns false. Otherwise it draws with a texture found in TextureCache under the cache name plus
 * resourceId, uploading one from loadBitmap on a miss, or draws with texture 0 when
 * hasCachedTexture is false. Changing resourceId, as Layer does on touch, therefore switches the
 * texture.
 */
package com.tencent.street.layer;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.tencent.street.BitmapUtils;
import com.tencent.street.GlShape;
import com.tencent.street.TextureCache;

import javax.microedition.khronos.opengles.GL10;

public abstract class Sprite extends GlShape {

	protected int resourceId;
	boolean visible = true;

	public void draw(GL10 gl, TextureCache cache) {

		if (!visible) {
			return;
		}
		if (!applyTransform(gl)) {
			return;
		}

		if (hasCachedTexture()) {
			drawTexture(gl, cache);
		} else {
			super.drawTextured(gl, 0);
		}
	}

	private String textureKey() {

		// A cache name of "pin" with resourceId 2 gives "pin_2", so each resource state gets its
		// own cache entry.
		return getCacheName() + "_" + resourceId;
	}

	private void drawTexture(GL10 gl, TextureCache cache) {

		String key = textureKey();
		int textureId = cache.get(key);
		// An id of 0 means not cached. The bitmap is recycled once uploaded, and the stored id
		// lets later frames skip loading.
		if (0 == textureId) {
			Bitmap b = loadBitmap(resourceId);
			if (null == b) {
				// Nothing is drawn this frame and the load is tried again on the next draw.
				return;
			}
			textureId = BitmapUtils.createTexture(gl, b);
			b.recycle();
			cache.put(key, textureId);
		}
		if (0 != textureId) {
			super.drawTextured(gl, textureId);
		}
	}

	protected abstract boolean hasCachedTexture();

	protected abstract Bitmap loadBitmap(int resId);

	protected abstract String getCacheName();

	// 返回false时不绘制
	protected boolean applyTransform(GL10 gl) {

		return true;
	}

	/**
	 * Child需要指定它要显示的resourceId, 它可以用来在事件与纹理之间切换
	 * 
	 * @param id
	 */
	public void setResourceId(int id) {

		this.resourceId = id;
	}

	/**
	 * 有些子层可以接收点击事件
	 * 
	 * @param e
	 * @return true 已处理点击事件，反之可以继续分发点击事件；
	 */
	public boolean onTouchEvent(MotionEvent e) {

		return false;
	}

	/**
	 * 有些子层可以接受点击碰撞测试
	 * 
	 * @param eventX
	 * @param eventY
	 * @return
	 */
	public boolean hitTest2(float eventX, float eventY) {

		return false;
	}
}
