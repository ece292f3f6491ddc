/*
 * Keeps an ordered list of layers. It draws them in insertion order and routes touches and hit
 * tests from the last added layer to the first, so a layer added later sits on top and sees events
 * first.
 */
package com.tencent.street.layer;

import android.view.MotionEvent;

import com.tencent.street.TextureCache;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class LayerManager {

	private ArrayList<Layer> layers = new ArrayList<Layer>();

	/**
	 * Clear all layers
	 */
	public final void clear() {

		synchronized (layers) {
			layers.clear();
		}
	}

	public final void addLayer(Layer layer) {

		synchronized (layers) {
			// A layer whose class name matches one already present is silently ignored. To swap in
			// a new instance, the list must be cleared first.
			for (Layer lay : layers) {
				// 避免加入同类型TimageLayer
				if (lay.getClass().getName().equals(layer.getClass().getName())) {
					return;
				}
			}
			layers.add(layer);
		}
	}

	/**
	 * 依次绘制每个层
	 * 
	 * @param gl
	 */
	public final void draw(GL10 gl, TextureCache cache) {

		synchronized (layers) {
			for (Layer layer : layers) {
				layer.draw(gl, cache);
			}
		}
	}

	/**
	 * 从最上层开始路由到每个层上, 直到有层处理该事件;
	 * 
	 * @param e
	 * @return
	 */
	public final boolean onTouchEvent(MotionEvent e) {

		synchronized (layers) {
			for (int i = layers.size() - 1; i >= 0; i--) {
				Layer layer = layers.get(i);
				boolean consumed = layer.onTouchEvent(e);
				if (consumed) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 对层上的子元素进行碰撞测试
	 * 
	 * @param x
	 * @param y
	 * @return 是否碰撞 是， 反之则否；
	 */
	public final boolean hitTest(float x, float y) {

		synchronized (layers) {
			for (int i = layers.size() - 1; i >= 0; i--) {
				Layer layer = layers.get(i);
				if (layer.hitTest(x, y)) {
					return true;
				}
			}
		}
		return false;
	}
}
